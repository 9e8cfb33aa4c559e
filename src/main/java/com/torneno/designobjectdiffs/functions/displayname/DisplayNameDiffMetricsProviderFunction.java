package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.common.monitoring.Stopwatch;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.fn.Function;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.designobjectdiffs.functions.framework.DiffMetricsProvider;
import com.torneno.designobjectdiffs.functions.util.SailContextCounter;

/**
 * An Appian Function that provides diff metrics. These diff metrics concern an
 * operation performed as part of a design object diff process.
 *
 */
public abstract class DisplayNameDiffMetricsProviderFunction extends Function implements DiffMetricsProvider {

  /**
   * SAIL context counter key for number of calls to named function.
   */
  private String getDisplayNameCountDiffMetricKey(boolean isBatch) {
    // Count keys are per class. For example,
    // "com.torneno.designobjectdiffs.functions.displayname.DataStoreEntityDisplayName" counts
    // single calls, and the same name plus "Batch" counts batch calls.
    if (isBatch){
      return getDisplayNameDiffMetricsBaseKey() + "Batch";
    }
    else {
    return getDisplayNameDiffMetricsBaseKey();
  }
  }
  /**
   * SAIL context counter key for duration in milliseconds of calls to named
   * function.
   */
  private String getDisplayNameMillisDiffMetricKey(boolean isBatch) {
    // Adding "Millis" or "BatchMillis" keeps the duration keys distinct from the count keys.
    if (isBatch){
      return getDisplayNameDiffMetricsBaseKey() + "BatchMillis";
    }
    else {
    return getDisplayNameDiffMetricsBaseKey() + "Millis";
  }
  }

  /**
   * Base SAIL context counter key for named function.
   */
  private String getDisplayNameDiffMetricsBaseKey() {
    // This uses the runtime class, so each subclass gets its own counters. Renaming or moving a
    // subclass changes its keys.
    return this.getClass().getName();
  }

  /**
   * Record diff metrics in a DiffMetrics entity.
   */
  @Override
  public void recordDiffMetrics(DiffMetrics diffMetrics, AppianScriptContext sailContext) {
    // Both variants are written every time, so a subclass's batch and single fields are both set
    // even if only one kind of call ran.
    boolean[] listFormatVariant = new boolean[] { true, false };      
    for (boolean isBatch: listFormatVariant){
      recordDisplayNameCountDiffMetric(diffMetrics,isBatch, SailContextCounter.getCounterValue(sailContext, getDisplayNameCountDiffMetricKey(isBatch)));
      recordDisplayNameMillisDiffMetric(diffMetrics,isBatch, SailContextCounter.getCounterValue(sailContext, getDisplayNameMillisDiffMetricKey(isBatch)));
    }
  }

  /**
   * Record call count of the named function in diffMetrics.
   */
  protected abstract void recordDisplayNameCountDiffMetric(DiffMetrics diffMetrics, boolean isBatch, int value);

  /**
   * Record duration in milliseconds for calls to the named function in
   * diffMetrics.
   */
  protected abstract void recordDisplayNameMillisDiffMetric(DiffMetrics diffMetrics, boolean isBatch, int value);

  /**
   * Runs the server call and measures the time it takes. This method
   * increments call and time counters in the SAIL context for the batch or
   * non-batch key.
   */
  protected <Y> Y callServerAndMeasure(boolean isBatch, AppianScriptContext sailContext, ThrowingSupplier<Y> serverCall) throws Exception {
    Stopwatch stopwatch = new Stopwatch();
    // If the call throws, the exception propagates and neither counter is incremented.
    Y serverCallResults = serverCall.get();
    // Narrowed to int to match the counters, which hold whole milliseconds.
    int durationInMillis = (int) stopwatch.measureMillis();
    // A completed call is recorded as taking at least one millisecond.
    if (durationInMillis == 0) {
      durationInMillis = 1;
    }
    // The count rises by one per server call, so a batch call covering many ids counts once under
    // the batch key.
    SailContextCounter.addToCounter(sailContext, getDisplayNameCountDiffMetricKey(isBatch), 1);
    SailContextCounter.addToCounter(sailContext, getDisplayNameMillisDiffMetricKey(isBatch), durationInMillis);
    return serverCallResults;
  }
}
