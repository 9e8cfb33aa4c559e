/*
 * Measures how long process model diffs take on models already in the system. runSelfTest first
 * gathers candidates as administrator: each model with at least ten nodes and three versions
 * contributes its median version. It then evaluates one diff expression per candidate within a
 * time budget and records node count, version count and elapsed milliseconds.
 * PmDiffPerformanceTestMetrics aggregates these records, and the figures are logged as data points
 * keyed by PmDiffStats. Any failure turns the status to FAIL without stopping the run.
 */
package com.torneno.designobjectdiffs.selftest.processmodel;

import com.torneno.common.monitoring.Stopwatch;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.ParseFactory;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.sail.UiSourceBindings;
import com.torneno.core.util.FluentDictionary;
import com.torneno.process.design.ExtendedProcessDesignService;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.selftest.api.SelfTest;
import com.torneno.selftest.api.SelfTestRunContext;
import com.torneno.selftest.api.SelfTestStatus;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suite.cfg.Features;
import com.torneno.suite.cfg.Features.Feature;
import com.torneno.suiteapi.common.ResultPage;
import com.torneno.suiteapi.process.ProcessModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class PmDiffPerformanceSelfTest extends SelfTest {

  private static final String TEST_NAME = "Process Model Diff Performance Test";

  private static final String JIRA_TEST_CASE = "AN-144257";

  /**
   * Three hours, or 10,800,000 milliseconds; it is checked before each diff starts, so the last
   * diff may finish past it.
   */
  private static final int MAX_TIME_FOR_TEST_MS = 3 * 60 * 60 * 1000;

  // mininum amount of nodes for a process model test candidate
  private static final int MIN_NUM_NODES = 10;

  // mininum amount of versions of a process model for a test candidate
  private static final int MIN_NUM_VERSIONS = 3;

  /**
   * Only the model UUID and the left version vary; the right version is fixed at -1 for every
   * evaluation.
   */
  private static final String EXPRESSION_TEMPLATE =
    "a!dod_fwk_controller(uuid: \"%s\", leftVersion: \"%s\", rightVersion: -1, type: \"processmodel\")";

  private final ExtendedProcessDesignService pds;
  private final AppianScriptContext context;
  private final EvalPath evalPath;

  public PmDiffPerformanceSelfTest(final ExtendedProcessDesignService pds) {
    super(TEST_NAME, JIRA_TEST_CASE);
    this.pds = pds;
    this.evalPath = EvalPath.init().insideSystemRule();
    // One script context, holding the administrator service context and the feature bindings, is
    // built here and shared by every evaluation in evaluateDiff.
    this.context = AppianScriptContextBuilder.init()
        .serviceContext(ServiceContextFactory.getAdministratorServiceContext())
        .bindings(getBindings())
        .build();
  }

  /**
   * Keys for the logged data points; runSelfTest logs each constant exactly once per run.
   */
  private enum PmDiffStats {
    TIME_TO_FIND_CANDIDATES,
    MIN_TIME,
    MIN_TIME_NODES,
    MIN_TIME_VERSIONS,
    MAX_TIME,
    MAX_TIME_NODES,
    MAX_TIME_VERSIONS,
    AVG_TIME,
    AVG_NODES,
    MIN_NODES,
    MAX_NODES,
    NUM_TESTS,
    MIN_VERSIONS,
    MAX_VERSIONS,
    AVG_VERSIONS
  }

  @Override
  public SelfTestStatus runSelfTest(final SelfTestRunContext context) {
    int errors = 0;

    // Get tests
    List<PmDiffPerformanceTestCandidate> tests = new ArrayList<>();
    List<PmDiffPerformanceTestResult> results = new ArrayList<>();

    // The stopwatch is created before the lookup, so timeToFindCandidates covers the whole query,
    // including one that fails.
    Stopwatch timeToFindCandidatesStopwatch = new Stopwatch();

    try {
      // On failure, tests stays the empty list, so no diffs run, every data point is still logged
      // from empty metrics, and the run fails.
      tests = getTestCandidatesAsAdmin();
    } catch (Exception e) {
      LOG.error("Failed to get test candidates", e);
      errors++;
    }

    long timeToFindCandidates = timeToFindCandidatesStopwatch.measureMillis();

    Stopwatch testStopWatch = new Stopwatch();

    for (PmDiffPerformanceTestCandidate test : tests) {

      // Once total elapsed time passes the limit, the loop takes no more candidates, and the
      // remaining ones never enter the metrics.
      if (testStopWatch.measureMillis() > MAX_TIME_FOR_TEST_MS) {
        break;
      }

      Stopwatch diffStopWatch = new Stopwatch();

      try {
        evaluateDiff(test.uuid, test.leftVersion);
      } catch (Exception e) {
        LOG.error("Failed to evaluate diff", e);
        errors++;
      }

      // A result is recorded even when evaluation threw, so a failed diff's elapsed time still
      // counts; the cast narrows the milliseconds to int.
      results.add(new PmDiffPerformanceTestResult(test.numNodes, test.numVersions, (int) diffStopWatch.measureMillis()));
    }

    PmDiffPerformanceTestMetrics metrics = new PmDiffPerformanceTestMetrics(results);

    // The logging goes to the run context parameter, which shadows the script context field of the
    // same name.
    context.logDataPoint(PmDiffStats.TIME_TO_FIND_CANDIDATES, timeToFindCandidates);

    context.logDataPoint(PmDiffStats.MIN_TIME, metrics.minTime);
    context.logDataPoint(PmDiffStats.MIN_TIME_NODES, metrics.minTimeNodes);
    context.logDataPoint(PmDiffStats.MIN_TIME_VERSIONS, metrics.minTimeVersions);

    context.logDataPoint(PmDiffStats.MAX_TIME, metrics.maxTime);
    context.logDataPoint(PmDiffStats.MAX_TIME_NODES, metrics.maxTimeNodes);
    context.logDataPoint(PmDiffStats.MAX_TIME_VERSIONS, metrics.maxTimeVersions);

    context.logDataPoint(PmDiffStats.AVG_TIME, metrics.getAverageTime());

    context.logDataPoint(PmDiffStats.MIN_NODES, metrics.minNodes);
    context.logDataPoint(PmDiffStats.MAX_NODES, metrics.maxNodes);
    context.logDataPoint(PmDiffStats.AVG_NODES, metrics.getAverageNodes());

    context.logDataPoint(PmDiffStats.MIN_VERSIONS, metrics.minVersions);
    context.logDataPoint(PmDiffStats.MAX_VERSIONS, metrics.maxVersions);
    context.logDataPoint(PmDiffStats.AVG_VERSIONS, metrics.getAverageVersions());

    context.logDataPoint(PmDiffStats.NUM_TESTS, metrics.totalTests);

    return (errors == 0) ? SelfTestStatus.PASS : SelfTestStatus.FAIL;
  }

  /**
   * Fills the template with the UUID and version, parses it and evaluates it as administrator; the
   * returned value is discarded, because the caller only times the call.
   */
  private void evaluateDiff(String uuid, String leftVersion) throws Exception {
    String expression = String.format(EXPRESSION_TEMPLATE, uuid, leftVersion);

    SpringSecurityContextHelper.runAsAdminWithException(() -> ParseFactory.create(expression).eval(evalPath, this.context));
  }

  private List<PmDiffPerformanceTestCandidate> getTestCandidatesAsAdmin() throws Exception {
    return SpringSecurityContextHelper.runAsAdminWithException(this::getTestCandidates);
  }

  private List<PmDiffPerformanceTestCandidate> getTestCandidates() throws Exception {
    List<PmDiffPerformanceTestCandidate> testData = new ArrayList<>();
    // Every model is loaded in one batch, and versions are fetched only for models that pass the
    // node threshold.
    Long[] allProcessModelIds = pds.getAllProcessModelIds();
    ProcessModel[] pms = pds.getProcessModels(allProcessModelIds);
    for (ProcessModel pm : pms) {
      int numNodes = pm.getProcessNodes().length;
      if (numNodes >= MIN_NUM_NODES) {
        ResultPage versionResults = pds.getVersionsForProcessModel(pm.getId(), 0, -1, 0, 0);
        Object[] versionsForProcessModel = versionResults.getResults();

        if (versionsForProcessModel.length >= MIN_NUM_VERSIONS) {
          List<ProcessModel.Descriptor> sortedVersions = Arrays
            .stream(versionsForProcessModel)
            .map(result -> (ProcessModel.Descriptor) result)
            .sorted(Comparator.comparing(ProcessModel.Descriptor::getVersion))
            .collect(Collectors.toList());
          // The middle index comes from integer division: 5 versions give index 2, the third; 4
          // versions also give 2, the upper of the two middle entries.
          int medianIndex = sortedVersions.size() / 2;
          ProcessModel.Descriptor otherPmVersion = sortedVersions.get(medianIndex);
          String version = otherPmVersion.getVersion();
          String uuid = otherPmVersion.getUuid();

          // The candidate carries the chosen version's own UUID, and numVersions is the model's
          // total version count.
          testData.add(new PmDiffPerformanceTestCandidate(uuid, version, numNodes, sortedVersions.size()));
        }
      }
    }
    return testData;
  }

  /**
   * Maps every feature to whether the full feature set supports it, exposes that dictionary as the
   * client features binding, then adds the UI source bindings.
   */
  private AppianBindings getBindings() {
    AppianBindings appianBindings = new AppianBindings();

    FluentDictionary featuresDictionary = FluentDictionary.create();
    Features allFeatures = Features.builder().allFeatures().features();
    for (Feature feature : Feature.values()) {
      featuresDictionary.put(feature.toString(), Type.getBooleanValue(allFeatures.supports(feature)));
    }
    // This overwrites the value set in the loop, so the React client feature reads true whatever
    // the full feature set reports.
    featuresDictionary.put(Feature.REACT_CLIENT.toString(), Value.TRUE);
    appianBindings.set(UiSourceBindings.ENV_CLIENT_FEATURES, featuresDictionary.toValue());

    UiSourceBindings.populate(appianBindings);
    return appianBindings;
  }
}
