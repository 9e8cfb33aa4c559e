/*
 * Holds one model's chosen version UUID, the version string to diff against, its node count and
 * its total version count.
 */
package com.torneno.designobjectdiffs.selftest.processmodel;

public class PmDiffPerformanceTestCandidate {
  String uuid;
  String leftVersion;
  int numNodes;
  int numVersions;

  public PmDiffPerformanceTestCandidate(String uuid, String leftVersion, int numNodes, int numVersions) {
    this.uuid = uuid;
    this.leftVersion = leftVersion;
    this.numNodes = numNodes;
    this.numVersions = numVersions;
  }
}
