/* Stand-in for the host: counts of function evaluations by kind, kept on the expression environment. */
package com.torneno.core.monitoring;

import java.util.EnumMap;
import java.util.Map;

public class ReevaluationMetrics {
  public enum Kind {
    FUNCTION,
    SYSTEM_RULE,
    RULE
  }

  private final Map<Kind, Integer> counts = new EnumMap<>(Kind.class);

  public synchronized void record(Kind kind) {
    counts.merge(kind, 1, Integer::sum);
  }

  public synchronized int getCount(Kind kind) {
    return counts.getOrDefault(kind, 0);
  }
}
