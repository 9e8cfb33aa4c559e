/* Stand-in for the host: what a self-test run logs: data points by key, in order. */
package com.torneno.selftest.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelfTestRunContext {
  private final Map<String, Object> dataPoints = new LinkedHashMap<>();

  public void logDataPoint(Enum<?> key, Object value) {
    dataPoints.put(key.name(), value);
  }

  public Map<String, Object> getDataPoints() {
    return dataPoints;
  }
}
