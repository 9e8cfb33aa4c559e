/*
 * Reduces a list of timed diff results in a single pass at construction to totals, minimums,
 * maximums and integer averages. The fastest and slowest results also keep their node and version
 * counts.
 */
package com.torneno.designobjectdiffs.selftest.processmodel;

import java.util.List;

public class PmDiffPerformanceTestMetrics {

  /**
   * Minimums start at Integer.MAX_VALUE, so the first result replaces them; with no results they
   * keep that value and the maximums stay 0.
   */
  int minTime = Integer.MAX_VALUE;
  int minTimeNodes = Integer.MAX_VALUE;
  int minTimeVersions = Integer.MAX_VALUE;

  int maxTime = 0;
  int maxTimeNodes = 0;
  int maxTimeVersions = 0;

  int minNodes = Integer.MAX_VALUE;
  int maxNodes = 0;
  int totalNodes = 0;

  int totalTime = 0;
  /**
   * This is replaced by the result count before any average is taken; an empty list gives 0, so
   * every average returns 0.
   */
  int totalTests = 1;

  int minVersions = Integer.MAX_VALUE;
  int maxVersions = 0;
  int totalVersions = 0;

  public PmDiffPerformanceTestMetrics(List<PmDiffPerformanceTestResult> results) {
    calculateMetrics(results);
  }

  /**
   * Integer division truncates: 25 nodes over 2 tests gives 12.
   */
  public long getAverageNodes() {
    return totalTests == 0 ? 0 : totalNodes / totalTests;
  }

  public long getAverageTime() {
    return totalTests == 0 ? 0 : totalTime / totalTests;
  }

  public long getAverageVersions() {
    return totalTests == 0 ? 0 : totalVersions / totalTests;
  }

  private void calculateMetrics(List<PmDiffPerformanceTestResult> results) {
    totalTests = results.size();
    for (PmDiffPerformanceTestResult result : results) {

      int numNodes = result.numNodes;
      int time = result.time;
      int numVersions = result.numVersions;

      // Update totals
      totalTime += time;
      totalNodes += numNodes;
      totalVersions += numVersions;

      // Update minimums & maximums
      if (time < minTime) {
        minTime = time;
        minTimeNodes = numNodes;
        minTimeVersions = numVersions;
      }

      if (time > maxTime) {
        maxTime = time;
        maxTimeNodes = numNodes;
        maxTimeVersions = numVersions;
      }

      if (numNodes < minNodes) {
        minNodes = numNodes;
      }

      if (numNodes > maxNodes) {
        maxNodes = numNodes;
      }

      if (numVersions < minVersions) {
        minVersions = numVersions;
      }

      if (numVersions > maxVersions) {
        maxVersions = numVersions;
      }
    }
  }

}
