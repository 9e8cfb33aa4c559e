/*
 * Tests the application-level functions: the connected-environment system rule call, feature ids
 * and content labels, existing app uuids, group remote summaries, conflict detection hashes,
 * post-deployment process data and the group change check. The host data file is loaded once. Most
 * tests evaluate expressions, but some build the built-in, the service, the handler or the hash
 * function directly with overridden collaborators, to reach status code handling, batch sizes and
 * index failures. One test renames a group in the shared host data and then restores the name.
 */
package com.torneno.designobjectdiffs.functions.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.connectedenvironments.ConnectedEnvironmentsService;
import com.torneno.connectedenvironments.EnvironmentException;
import com.torneno.connectedenvironments.handler.ConnectedEnvironmentsHandler;
import com.torneno.core.configuration.FeatureToggles;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.HostTestSupport;
import com.torneno.host.HostData;
import com.torneno.ix.analysis.index.DesignObjectSearchService;
import com.torneno.ix.analysis.index.TypedUuid;
import com.torneno.services.ServiceContextFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationFunctionsTest extends HostTestSupport {
  /**
   * Three uuids with their type ids, the last uuid unknown, shared by the two hash tests so both
   * work on the same input.
   */
  private static final String HASHES = "dod_app_getObjectDiffHashes({\"g-sales\", \"app-hr\", \"nope\"}, {5, 34, 5})";

  @BeforeAll
  static void start() throws Exception {
    boot("application-host-data.json");
  }

  private static String call(int env, String rule, String parameters) throws Exception {
    // The JSON message is built inside an expression string literal, so its quotes are doubled.
    // After parsing they are ordinary JSON quotes around the keys, the rule name and the
    // parameters.
    String message = "{\"\"rule\"\": \"\"" + rule + "\"\", \"\"parameters\"\": {" + parameters.replace("\"", "\"\"") + "}}";
    // The fourth argument is the metrics key that the first test later finds data under.
    return eval("dod_app_connEnvCallSystemRuleBuiltIn(" + env + ", \"" + message + "\", false, \"dod.test\")").toString();
  }

  @Test
  void callSystemRuleRoundTrips() throws Exception {
    // Environments 1 and 2 run the rule and return its value wrapped with success true.
    assertEquals("{\"success\":true,\"value\":[\"app-hr\"]}", call(1, "dod_app_getExistingAppUuids", "\"uuids\": [\"app-hr\", \"x\"]"));
    assertEquals("{\"success\":true,\"value\":{\"pmUuid\":\"pm-setup\",\"param\":\"appUuid\"}}",
        call(2, "dod_app_getPostDplProcessDiffData", "\"appUuid\": \"app-sales\""));
    // The call records product metrics under the key passed as the fourth argument.
    assertNotNull(ProductMetricsAggregatedDataCollector.getData("dod.test"));
    String unavailable = "{\"success\":false,\"value\":\"The specified environment is not available\"}";
    // Environments 3 and 4 both give the same not-available message.
    assertEquals(unavailable, call(3, "dod_app_getDiffFeatureId", ""));
    assertEquals(unavailable, call(4, "dod_app_getDiffFeatureId", ""));
    // An unknown rule name fails with a message that starts with the handler failure text and the
    // environment URL.
    assertTrue(call(1, "nope", "").startsWith("{\"success\":false,\"value\":\"CE call system rule handler failed: "
        + "\\nConnected Environment URL: https://test.example.com"));
  }

  @Test
  void handlerIsChosenByFeatureAndStatusCodesMap() throws Exception {
    List<String> paths = new ArrayList<>();
    int[] status = {0};
    // Records each base path and, when status holds a non-zero code, returns a bare response with
    // that code instead of making the real request. status is an array so the test can change the
    // code after the anonymous class captures it.
    ConnectedEnvironmentsService service = new ConnectedEnvironmentsService(context.getBeanProvider(ConnectedEnvironmentsHandler.class)) {
      @Override
      public HttpResponse makeFeatureRequest(long id, String basePath, HttpEntity entity) throws EnvironmentException {
        paths.add(basePath);
        return status[0] == 0 ? super.makeFeatureRequest(id, basePath, entity) : new BasicHttpResponse(HttpVersion.HTTP_1_1, status[0], null);
      }
    };
    DodConnEnvCallSystemRuleBuiltIn builtIn = new DodConnEnvCallSystemRuleBuiltIn(service);
    Value message = Type.STRING.valueOf("{\"rule\": \"dod_app_getDiffFeatureId\"}");
    // The recorded paths show environment 1 served through the current feature path and
    // environment 2 through the legacy one, yet both return the same feature id.
    for (long env : new long[] {1, 2}) {
      assertEquals("{\"success\":true,\"value\":\"dodCallSystemRule\"}", builtIn.eval(EvalPath.init(),
          new Value[] {Type.INTEGER.valueOf((int) env), message, Value.FALSE}, AppianScriptContextBuilder.init().build()).toString());
    }
    assertEquals(List.of("dodCallSystemRule", "dod:callSystemRule"), paths);
    // A 500 response becomes a generic failure message rather than an exception.
    status[0] = 500;
    assertEquals("{\"success\":false,\"value\":\"Error in compare application operation\"}", builtIn.eval(EvalPath.init(),
        new Value[] {Type.INTEGER.valueOf(1), message, Value.FALSE}, AppianScriptContextBuilder.init().build()).toString());
  }

  @Test
  void handlerEvaluatesInAnEnabledSiteLocaleElseThePrimaryOne() {
    DodConnEnvCallSystemRuleHandler handler = context.getBean(DodConnEnvCallSystemRuleHandler.class);
    // An enabled site locale such as fr-FR is kept, while de-DE falls back to en-US as the primary
    // locale.
    assertEquals("fr-FR", handler.getScriptContextForEval(ServiceContextFactory.getAdministratorServiceContext(), "fr-FR", "{}")
        .getLocale().toLanguageTag());
    assertEquals("en-US", handler.getScriptContextForEval(ServiceContextFactory.getAdministratorServiceContext(), "de-DE", "{}")
        .getLocale().toLanguageTag());
  }

  @Test
  void featureIdsAndContentLabels() throws Exception {
    // The two feature ids are the base paths that the handler test records. Type 34 gives the
    // application label, and 29 with a second argument returns that argument.
    assertEquals("{\"dodCallSystemRule\", \"dod:callSystemRule\", \"application\", \"processReport\"}",
        print("{dod_app_getDiffFeatureId(), dod_app_getLegacyDiffFeatureId(), getContentLabelFromTypeId(34), "
            + "getContentLabelFromTypeId(29, \"processReport\")}"));
  }

  @Test
  void existingAppUuidsKeepInputOrder() throws Exception {
    // Unknown uuids are dropped and the rest keep their input order rather than being sorted.
    assertEquals("{\"app-hr\", \"app-sales\"}", print("dod_app_getExistingAppUuids({\"app-hr\", \"nope\", \"app-sales\"})"));
  }

  @Test
  void groupRemoteSummaryIndexesSharedReferencesOnce() throws Exception {
    // Referenced groups and users are each listed once in first-seen order, and the details point
    // at them by 1-based index into those lists. Only the two group uuids get details entries;
    // app-sales gets none.
    assertEquals("DiffGroupRemoteSummary{referencedGroupUuids: {\"g-sales\", \"g-support\", \"g-admins\"}, "
            + "referencedUsernames: {\"john.doe\", \"jane.roe\"}, groupUuidToDetailsMap: {"
            + "g-sales: DiffGroupRemoteSummaryDetails{memberGroupIndexes: {}, adminGroupIndexes: {3, 1}, adminUserIndexes: {2, 1}}, "
            + "g-designers: DiffGroupRemoteSummaryDetails{memberGroupIndexes: {1, 2}, adminGroupIndexes: {3}, adminUserIndexes: {1}}}}",
        print("dod_app_getGroupRemoteSummary({\"g-designers\", \"app-sales\", \"g-sales\"}, {5, 34, 5}, {1, 10, 2})"));
  }

  @Test
  void diffHashesFollowTheStoredContent() throws Exception {
    String before = print(HASHES);
    // Each known object gets a 64-character hash and the unknown uuid maps to null.
    assertTrue(before.matches("\\{g-sales: \"\\w{64}\", app-hr: \"\\w{64}\", nope: null}"), before);
    HostData.GroupData sales = HostData.current().groups.get(1);
    // Renaming the group in the shared host data changes its hash, and restoring the name restores
    // the exact hash, so the hash follows the stored content.
    sales.name = "Sales EMEA";
    assertNotEquals(before, print(HASHES));
    sales.name = "Sales";
    assertEquals(before, print(HASHES));
    String setup = print("dod_app_getObjectDiffHashes({\"pm-setup\"}, {23})");
    // Reading the latest version of the process model must not change its hash.
    eval("dod_getprocessmodellatestversion(\"pm-setup\")");
    assertEquals(setup, print("dod_app_getObjectDiffHashes({\"pm-setup\"}, {23})"));
    // When the uuid and type lists differ in length, the result is an empty map rather than an
    // error.
    assertEquals("{}", print("dod_app_getObjectDiffHashes({\"g-sales\", \"app-hr\"}, {5})"));
  }

  @Test
  void batchedHashesMatchOneByOneAndFallBackToThem() throws Exception {
    // Batches of one, and a search service whose batch lookup throws, must both give the same map
    // as the default path.
    Map<?, ?> expected = (Map<?, ?>) eval(HASHES).getValue();
    GetConflictDetectionHashFunction batchesOfOne = new GetConflictDetectionHashFunction(new DesignObjectSearchService(), new FeatureToggles());
    batchesOfOne.setBatchSizeOverride(1);
    GetConflictDetectionHashFunction failingBatches = new GetConflictDetectionHashFunction(new DesignObjectSearchService() {
      @Override
      public Map<TypedUuid, String> getDiffHashes(List<TypedUuid> typedUuids) {
        throw new IllegalStateException("index busy");
      }
    }, new FeatureToggles());
    for (GetConflictDetectionHashFunction function : List.of(batchesOfOne, failingBatches)) {
      assertEquals(expected, function.eval(EvalPath.init(), new Value[] {Type.LIST_OF_STRING.valueOf(new String[] {"g-sales", "app-hr", "nope"}),
          Type.LIST_OF_INTEGER.valueOf(new Integer[] {5, 34, 5})}, AppianScriptContextBuilder.init().build()).getValue());
    }
  }

  @Test
  void postDeploymentProcessData() throws Exception {
    // An app with no post-deployment process and an unknown app both give a pair of nulls rather
    // than null itself.
    assertEquals("{{pmUuid: \"pm-setup\", param: \"appUuid\"}, {pmUuid: null, param: null}, {pmUuid: null, param: null}}",
        print("{dod_app_getPostDplProcessDiffData(\"app-sales\"), dod_app_getPostDplProcessDiffData(\"app-hr\"), "
            + "dod_app_getPostDplProcessDiffData(\"nope\")}"));
  }

  @Test
  void groupChangeComparesSets() throws Exception {
    // Groups are compared as sets, so order and duplicates do not matter, and a null list counts
    // as equal to an empty one; an extra group on one side makes the group changed.
    assertEquals("false", print(
        "dod_app_isLocalGroupChangedVersusRemote({\"a\", \"b\"}, {}, {\"john.doe\"}, {\"b\", \"a\", \"a\"}, null, {\"john.doe\"})"));
    assertEquals("true", print("dod_app_isLocalGroupChangedVersusRemote({\"a\"}, {}, {\"john.doe\"}, {\"a\"}, {\"g\"}, {\"john.doe\"})"));
  }
}
