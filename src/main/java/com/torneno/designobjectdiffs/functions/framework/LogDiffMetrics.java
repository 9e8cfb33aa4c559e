/*
 * Expression function that builds one DiffMetrics record per call, lets every registered provider
 * write its counters into it, and then passes it to DesignObjectDiffsMetricsLogger.log. It always
 * returns a null value.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.util.DateTimeUtils;

import java.sql.Timestamp;
import java.util.List;

public class LogDiffMetrics extends Function {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_fwk_logDiffMetrics");

  private static final String[] KEYWORDS = {
      "type", "uuid", "isConnectedEnvDiff", "startTime", "endTime"
  };

  private final List<DiffMetricsProvider> diffMetricsProviders;

  public LogDiffMetrics(List<DiffMetricsProvider> diffMetricsProviders) {
    setKeywords(KEYWORDS);
    this.diffMetricsProviders = diffMetricsProviders;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // At least three arguments are needed, and at most the five keywords.
    check(value, 3, KEYWORDS.length);
    String type = value[0].toString();
    String uuid = value[1].toString();
    boolean isConnectedEnvDiff = value[2].booleanValue();
    
    int elapsedMillis = 0;
    // The length test keeps indexes 3 and 4 in range. Elapsed time stays 0 unless both timestamps
    // are present and non-null, for example when start and end are 1500 ms apart, the result is
    // 1500.
    if (value.length > 4 && !value[3].isNull() && !value[4].isNull()) {
      Timestamp startTime = DateTimeUtils.toJavaUnroundedTimestamp((Double) value[3].getValue());
      Timestamp endTime = DateTimeUtils.toJavaUnroundedTimestamp((Double) value[4].getValue());
      elapsedMillis = (int) (endTime.getTime() - startTime.getTime());
    }
    
    DiffMetrics info = new DiffMetrics(type, uuid, isConnectedEnvDiff, elapsedMillis);
    
    // Providers run in list order and must all finish before logging, because the logger receives
    // the record only once.
    for (DiffMetricsProvider provider : diffMetricsProviders) {
      provider.recordDiffMetrics(info, context);
    }
    DesignObjectDiffsMetricsLogger.log(info);
    return Type.NULL.nullValue();
  }
}
