/*
 * Holds one diff's node count, version count and elapsed milliseconds.
 */
package com.torneno.designobjectdiffs.selftest.processmodel;

public class PmDiffPerformanceTestResult {
  int numNodes;
  int time;
  int numVersions;

  /**
   * Time comes last in the parameters, after numVersions, unlike the field order.
   */
  public PmDiffPerformanceTestResult(int numNodes, int numVersions, int time) {
    this.numNodes = numNodes;
    this.time = time;
    this.numVersions = numVersions;
  }
}
