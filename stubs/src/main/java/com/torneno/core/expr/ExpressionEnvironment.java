/* Stand-in for the host: what an evaluation and its child contexts share (the reevaluation metrics). */
package com.torneno.core.expr;

import com.torneno.core.monitoring.ReevaluationMetrics;

public class ExpressionEnvironment {
  private final ReevaluationMetrics reevaluationMetrics = new ReevaluationMetrics();

  public ReevaluationMetrics getReevaluationMetrics() {
    return reevaluationMetrics;
  }
}
