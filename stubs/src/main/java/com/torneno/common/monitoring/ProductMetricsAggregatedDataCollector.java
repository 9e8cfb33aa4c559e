/* Stand-in for the host: product metrics, aggregated in memory per key (count, sum, min, max). */
package com.torneno.common.monitoring;

import java.util.LongSummaryStatistics;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductMetricsAggregatedDataCollector {
  private static final Map<String, LongSummaryStatistics> DATA = new ConcurrentHashMap<>();

  private ProductMetricsAggregatedDataCollector() {
  }

  public static void recordData(String key, long value) {
    LongSummaryStatistics stats = DATA.computeIfAbsent(key, k -> new LongSummaryStatistics());
    synchronized (stats) {
      stats.accept(value);
    }
  }

  /** The data recorded under the key; null when none was. */
  public static LongSummaryStatistics getData(String key) {
    return DATA.get(key);
  }
}
