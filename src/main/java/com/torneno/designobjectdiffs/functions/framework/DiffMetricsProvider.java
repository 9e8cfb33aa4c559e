package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.expr.AppianScriptContext;

/**
 * An object that can be used by diff framework to record diff metrics for a certain change handler.
 *
 * The class implementing this interface will need to modify {@link DiffMetrics} and
 * {@link DesignObjectDiffsMetricsLogger.DiffMetricsColumn} accordingly to record the metrics in CSV
 */
public interface DiffMetricsProvider {
  /**
   * Captures diff metrics for a certain change handler type.
   *
   * Implementing class should directly modify the provided {@link DiffMetrics} object so all diff
   * metrics would be captured in the same CSV record.
   *
   * @param diffMetrics   Metrics object for a diff operation. Only instance change handler's metrics fields
   *                      should be modified by implementing class.
   * @param appianCtx     {@link AppianScriptContext} to be used to execute any expressions if
   *                      necessary for capturing diff metrics.
   */
  void recordDiffMetrics(DiffMetrics diffMetrics, AppianScriptContext appianCtx);
}
