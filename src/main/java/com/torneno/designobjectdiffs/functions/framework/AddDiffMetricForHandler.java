/*
 * An expression function that takes a start time and an end time, adds one to a call count and the
 * elapsed milliseconds to a running total, and returns a null value. Both totals live in the
 * AppianScriptContext through SailContextCounter. So every eval call in a context adds to the same
 * two counters, and recordDiffMetrics, called later with that context, copies the sums into
 * DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.util.SailContextCounter;
import com.torneno.util.DateTimeUtils;

import java.sql.Timestamp;

public class AddDiffMetricForHandler extends Function implements DiffMetricsProvider
{
  public static final Id FN_ID = new Id(Domain.SYS, "dod_fwk_addDiffMetricForHandler");

  /**
   * Exactly two arguments, in this order; eval reads them by position, so value[0] is the start
   * time and value[1] is the end time.
   */
  private static final String[] KEYWORDS = new String[]{"startTime", "endTime"};

  /**
   * The keys are prefixed with this class's name so they stay apart from counters that other
   * providers keep in the same context.
   */
  private static final String COUNT_KEY = AddDiffMetricForHandler.class.getName() + "Count";
  private static final String MILLIS_KEY = AddDiffMetricForHandler.class.getName() + "Millis";

  public AddDiffMetricForHandler() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context)
  {
    check(value, KEYWORDS.length, KEYWORDS.length);
    Value startTimeVal = value[0];
    Value endTimeVal = value[1];

    // The cast requires each argument value to be a Double; any other value type fails here with a
    // ClassCastException.
    Timestamp startTime = DateTimeUtils.toJavaUnroundedTimestamp((Double) startTimeVal.getValue());
    Timestamp endTime = DateTimeUtils.toJavaUnroundedTimestamp((Double) endTimeVal.getValue());

    // The millisecond difference is narrowed to int, so a start of 10:00:00.000 and an end of
    // 10:00:01.250 add 1250. An end earlier than the start adds a negative amount.
    int elapsedMillis = (int) (endTime.getTime() - startTime.getTime());

    SailContextCounter.addToCounter(context, COUNT_KEY, 1);
    SailContextCounter.addToCounter(context, MILLIS_KEY, elapsedMillis);

    return Type.NULL.nullValue();
  }

  @Override
  public void recordDiffMetrics(DiffMetrics metrics, AppianScriptContext context)
  {
    metrics.handlerCount = SailContextCounter.getCounterValue(context, COUNT_KEY);
    metrics.handlerMillis = SailContextCounter.getCounterValue(context, MILLIS_KEY);
  }


}
