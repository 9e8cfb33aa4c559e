/* Stand-in for the host: counts (and timed kinds' nanoseconds) of evaluations by kind, kept on the expression
 * environment. */
package com.torneno.core.monitoring;

import java.util.EnumMap;
import java.util.Map;

public class ReevaluationMetrics {
  public enum Kind {
    FUNCTION,
    SYSTEM_RULE,
    RULE,
    /** The body of a function, timed between start and stop. */
    BODY
  }

  private final Map<Kind, Integer> counts = new EnumMap<>(Kind.class);
  private final Map<Kind, Long> started = new EnumMap<>(Kind.class);
  private final Map<Kind, Long> nanos = new EnumMap<>(Kind.class);

  public synchronized void record(Kind kind) {
    counts.merge(kind, 1, Integer::sum);
  }

  public synchronized int getCount(Kind kind) {
    return counts.getOrDefault(kind, 0);
  }

  public synchronized long getNanos(Kind kind) {
    return nanos.getOrDefault(kind, 0L);
  }

  public synchronized void start(Kind kind) {
    started.put(kind, System.nanoTime());
  }

  /** Counts one evaluation of the kind and adds the time since its start. */
  public synchronized void stop(Kind kind) {
    Long start = started.remove(kind);
    if (start != null) {
      nanos.merge(kind, System.nanoTime() - start, Long::sum);
    }
    record(kind);
  }
}
