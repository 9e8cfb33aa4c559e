/* Stand-in for the host: measures elapsed time from its creation. */
package com.torneno.common.monitoring;

public class Stopwatch {
  private final long start = System.nanoTime();

  public long measureMillis() {
    return (System.nanoTime() - start) / 1_000_000L;
  }

  public long measureNanos() {
    return System.nanoTime() - start;
  }
}
