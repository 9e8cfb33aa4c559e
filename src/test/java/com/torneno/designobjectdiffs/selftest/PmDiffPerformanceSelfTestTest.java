/*
 * Runs the first self-test of the designObjectDiffs-metrics suite on host data booted from
 * selftest-host-data.json, then checks its status and the data points it records. runSuite does
 * the run and the status check, and breakVersion damages the host data beforehand; nothing undoes
 * a break within a test, so later runs in that test still see it.
 */
package com.torneno.designobjectdiffs.selftest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torneno.designobjectdiffs.HostTestSupport;
import com.torneno.host.HostData;
import com.torneno.selftest.api.SelfTestRunContext;
import com.torneno.selftest.api.SelfTestStatus;
import com.torneno.selftest.api.SelfTestSuite;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The suite the admin console runs, on pm-big (10 to 12 nodes, 3 versions), pm-small (4 nodes) and pm-few (2 versions). */
class PmDiffPerformanceSelfTestTest extends HostTestSupport {

  @BeforeEach
  void start() throws Exception {
    boot("selftest-host-data.json");
  }

  /**
   * Each run gets a fresh context, so the data points returned come from this run only.
   */
  private static Map<String, Object> runSuite(SelfTestStatus expected) {
    SelfTestRunContext run = new SelfTestRunContext();
    assertEquals(expected, context.getBean("designObjectDiffs-metrics", SelfTestSuite.class).getTests().get(0).runSelfTest(run));
    return run.getDataPoints();
  }

  /** Breaks one node of a version of pm-big, so that converting that version fails. */
  private static void breakVersion(int index) {
    HostData.current().processModels.get(index).processNodes[1].activityClass = null;
  }

  @Test
  void suiteDiffsOnlyModelsWithEnoughNodesAndVersions() {
    Map<String, Object> points = runSuite(SelfTestStatus.PASS);
    // One test is counted even though the host data holds three models.
    assertEquals(1, points.get("NUM_TESTS"));
    assertEquals(12, points.get("MIN_NODES"));
    assertEquals(3, points.get("MIN_VERSIONS"));
  }

  @Test
  void candidateComparesItsMedianVersionWithTheLatest() {
    // Breaking index 0 alone still passes, so that version is not converted. Breaking index 1 as
    // well makes the run fail, though one test is still counted.
    breakVersion(0);
    runSuite(SelfTestStatus.PASS);
    breakVersion(1);
    assertEquals(1, runSuite(SelfTestStatus.FAIL).get("NUM_TESTS"));
  }
}
