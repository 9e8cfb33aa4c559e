/*
 * Tests the display-name functions of design object diffs against one booted host. Each function
 * must return name records inside dod_fwk_asGetObjectFn, in both single and batch form with hidden
 * objects masked, and must throw IllegalStateException anywhere else. The same host state is then
 * used to check the metrics row, the exception logs, uuid traversal, the stateless-mode switch and
 * content display data. The expressions are evaluated through eval and print from HostTestSupport.
 */
package com.torneno.designobjectdiffs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.core.data.Record;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.FunctionRegistry;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.fn.info.LogLastExceptionFunction;
import com.torneno.designobjectdiffs.functions.framework.DesignObjectDiffsMetricsLogger;
import com.torneno.designobjectdiffs.functions.framework.LogFieldDiffExceptionFunction;
import com.torneno.host.HostData;
import com.torneno.host.HostMain;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * All tests share the host booted once in start, so any test that changes host state has to put it
 * back.
 */
class DisplayNameAndFrameworkTest extends HostTestSupport {
  @BeforeAll
  static void start() throws Exception {
    // Boots the host from the displayname-host-data.json fixture. Every object name, uuid and
    // visibility expected below comes from that data.
    boot("displayname-host-data.json");
  }

  /** Each display name inside the getObject function as "name uuid" or "- uuid" when not visible. */
  private static List<String> names(String call) throws Exception {
    // Wrapping the call in dod_fwk_asGetObjectFn is what lets the display-name function run. The
    // same call without the wrapper throws, as the loop below asserts.
    Value value = eval("dod_fwk_asGetObjectFn(" + call + ")").getRuntimeValue();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < value.getLength(); i++) {
      // Each list element is rewrapped with Value.valueOf(null, ...) so that label can look at its
      // underlying value.
      names.add(label(Value.valueOf(null, value.getElementAt(i))));
    }
    return names;
  }

  private static String label(Value item) {
    // A value that is not a record is printed by HostMain.format. For example, a user comes out as
    // "\"john.doe\"" and a null batch entry comes out as "null".
    if (!(item.getValue() instanceof Record)) {
      return HostMain.format(item);
    }
    Record data = (Record) item.getValue();
    // A visible record reads "name uuid", for example "Sales grp-sales". A hidden one reads "-
    // uuid", and "- " means the uuid itself printed as nothing.
    return (data.getField("isVisibleOnSystem").booleanValue() ? data.getField("name") : "-") + " " + data.getField("uuidForDiff");
  }

  @Test
  void everyDisplayNameByOneIdAListAndHiddenAndOnlyInsideGetObject() throws Exception {
    // Each row lists the function suffix, a one-object argument, a two-object batch argument, the
    // label expected for the visible object and the label expected for the hidden one. The by-uuid
    // rows expect "- " for the hidden entry, whereas the by-id rows keep its uuid.
    String[][] jobs = {
        {"group", "cast(5, 10)", "cast(1005, {10, 11})", "Sales grp-sales", "- grp-audit"},
        {"groupByUuid", "\"grp-sales\"", "{\"grp-sales\", \"grp-audit\"}", "Sales grp-sales", "- "},
        {"groupType", "cast(41, 20)", "cast(1041, {20, 21})", "Team gt-team", "- gt-restricted"},
        {"contentDisplay", "cast(34, 3)", "cast(1013, {3, 4})", "CRM app-crm", "- folder-secret"},
        {"contentByUuid", "\"app-crm\"", "{\"app-crm\", \"folder-secret\"}", "CRM app-crm", "- "},
        {"documentOrFolder", "cast(12, 1)", "cast(1031, {cast(12, 1), cast(13, 4)})", "Invoice Template doc-invoice", "- folder-secret"},
        {"portalPage", "cast(15, 40)", "cast(1015, {40, 41})", "Home page-home", "- page-payroll"},
        {"site", "cast(236, 30)", "cast(1236, {30, 31})", "Customer Portal site-portal", "- site-admin"},
        {"processModel", "cast(23, 70)", "cast(1023, {70, 71})", "Onboard Customer pm-onboard", "- pm-payroll"},
        {"processModelByUuid", "\"pm-onboard\"", "{\"pm-onboard\", \"pm-payroll\"}", "Onboard Customer pm-onboard", "- "},
        {"processModelFolder", "cast(200, 80)", "cast(1200, {80, 81})", "Sales Processes pmf-sales", "- pmf-hr"},
        {"processModelEventByUuid", "\"evt-order-placed\"", "{\"evt-order-placed\", \"evt-layoff\"}", "Order Placed evt-order-placed", "- "},
        {"process", "cast(22, 100)", "cast(1022, {100, 101})", "Onboard ACME proc-100", "- proc-101"},
        {"recordType", "cast(228, 50)", "cast(1228, {50, 51})", "Customer rt-customer", "- rt-salary"},
        {"recordTypeByUuid", "\"rt-customer\"", "{\"rt-customer\", \"rt-salary\"}", "Customer rt-customer", "- "},
        {"recordTypeReference", "cast(39, \"rt-customer\")", "cast(1039, {\"rt-customer\", \"rt-salary\"})", "Customer rt-customer", "- rt-salary"},
        {"recordSourceFieldByUuid", "\"rt-customer@fld-name\"", "{\"rt-customer@fld-name\", \"rt-salary@fld-amount\"}", "name fld-name", "- fld-amount"},
        {"recordRelationshipByUuid", "\"rt-customer@rel-orders\"", "{\"rt-customer@rel-orders\", \"rt-salary@rel-employee\"}", "orders rel-orders", "- rel-employee"},
        {"reportByUuid", "\"rpt-tasks\"", "{\"rpt-tasks\", \"rpt-salaries\"}", "My Tasks rpt-tasks", "- "},
        {"report", "cast(218, 110)", "cast(1218, {110, 112})", "My Tasks rpt-tasks", "- rpt-salaries"},
        {"dataStoreEntity", "\"60@ent-customer\"", "{\"60@ent-customer\", \"61@ent-salary\"}", "customers ent-customer", "- ent-salary"},
        {"userOrGroup", "cast(5, 10)", "cast(1030, {cast(5, 10), cast(5, 11)})", "Sales grp-sales", "- grp-audit"},
    };
    // Each row gets three checks: the single call, the batch call with its order kept, and the
    // unwrapped single call throwing. The row's function name is used as the failure message.
    for (String[] job : jobs) {
      String fn = "dod_displayName_" + job[0];
      assertEquals(List.of(job[3]), names(fn + "(" + job[1] + ")"), job[0]);
      assertEquals(List.of(job[3], job[4]), names(fn + "(" + job[2] + ")"), job[0]);
      assertThrows(IllegalStateException.class, () -> eval(fn + "(" + job[1] + ")"), job[0]);
    }
    // Hidden objects one by one: by id they keep their uuid from the admin re-query; a site or event does not.
    assertEquals(List.of("- grp-audit"), names("dod_displayName_group(cast(5, 11))"));
    // Unlike the groupByUuid batch row, where the hidden entry came back as "- ", the single
    // lookup of a hidden group keeps grp-audit.
    assertEquals(List.of("- grp-audit"), names("dod_displayName_groupByUuid(\"grp-audit\")"));
    // The site batch row kept site-admin for the hidden site, but looking it up alone gives "- ".
    assertEquals(List.of("- "), names("dod_displayName_site(cast(236, 31))"));
    assertEquals(List.of("- "), names("dod_displayName_processModelEventByUuid(\"evt-layoff\")"));
    // A user argument produces no name record, so label takes its format branch.
    assertEquals(List.of("\"john.doe\""), names("dod_displayName_userOrGroup(cast(4, \"john.doe\"))"));
    // A batch keeps each input's position, a null id included.
    assertEquals(List.of("Onboard ACME proc-100", "null", "Onboard ACME proc-100"),
        names("dod_displayName_process(cast(1022, {100, null, 100}))"));
    // A document as its own type, not wrapped as a Variant.
    Value document = (Value) FunctionRegistry.current().find(new Id(Domain.SYS, "dod_displayName_documentOrFolder")).eval(
        EvalPath.init().insideDiffGetObjectFunction(), null, new Value[] {Type.DOCUMENT.valueOf(1)}, AppianScriptContextBuilder.init().build());
    // The direct registry call passes an EvalPath already marked as inside the getObject function,
    // so no dod_fwk_asGetObjectFn wrapper is needed. The document typed as DOCUMENT reads the same
    // as the cast row in the table.
    assertEquals("Invoice Template doc-invoice", label(document));
  }

  @Test
  void dataStoreNamesComeAsMapsOfStoreAndEntity() throws Exception {
    // The two calls identify the same two entities, first as "store id@entity uuid" and then as
    // "store uuid@entity uuid".
    for (String call : new String[] {"constantDataStoreEntity({\"60@ent-customer\", \"61@ent-salary\"})",
        "dataStoreAndEntityByUuid({\"ds-crm@ent-customer\", \"ds-hr@ent-salary\"})"}) {
      Value maps = eval("dod_fwk_asGetObjectFn(dod_displayName_" + call + ")");
      List<String> names = new ArrayList<>();
      for (int i = 0; i < maps.getLength(); i++) {
        // Each element is expected to be a map whose dsName and dsEntityName entries are each name
        // data that label can read.
        Map<String, Value> map = (Map<String, Value>) maps.getElementAt(i);
        names.add(label(map.get("dsName")) + ", " + label(map.get("dsEntityName")));
      }
      // For the hidden pair, both the store and the entity are masked, yet each keeps its uuid.
      assertEquals(List.of("CRM Store ds-crm, customers ent-customer", "- ds-hr, - ent-salary"), names, call);
      // Without the getObject wrapper, both data-store functions throw just like the single-object
      // functions.
      assertThrows(IllegalStateException.class, () -> eval("dod_displayName_" + call));
    }
  }

  /** What the expression logs through the logger, with the given layout. */
  private static String logged(Logger logger, Layout layout, String expression) throws Exception {
    // Collects whatever reaches the given logger during one evaluation, formatted with the
    // supplied layout.
    StringWriter out = new StringWriter();
    WriterAppender appender = new WriterAppender(layout, out);
    logger.addAppender(appender);
    try {
      eval(expression);
    } finally {
      // The appender is removed in finally so that a failing evaluation does not leave it attached
      // to a logger that later tests also capture.
      logger.removeAppender(appender);
    }
    return out.toString();
  }

  /** Batch calls count once, the admin re-query of hidden ids is a batch call, a failed batch falls back to one call per id. */
  @Test
  void metricsRowCountsDisplayNameAndHandlerCallsOfTheEvaluation() throws Exception {
    Logger details = DesignObjectDiffsMetricsLogger.TRACE_LOG;
    // This check confirms that the configured "metrics" appender uses the same Layout class that
    // the test instantiates, so the captured text has the production format.
    assertTrue(details.getAppender("metrics").getLayout() instanceof DesignObjectDiffsMetricsLogger.Layout);
    // The list evaluates the display-name calls first, then records one handler time and logs the
    // metrics. The output is split on any line break.
    String[] lines = logged(details, new DesignObjectDiffsMetricsLogger.Layout(), "{"
        + "dod_fwk_asGetObjectFn(dod_displayName_group(cast(1005, {10, 11}))), "
        + "dod_fwk_asGetObjectFn(dod_displayName_process(cast(1022, {100, 101}))), "
        + "dod_fwk_asGetObjectFn(dod_displayName_processModelByUuid({\"pm-onboard\", \"pm-gone\"})), "
        + "dod_fwk_asGetObjectFn(dod_displayName_processModelEventByUuid(\"evt-layoff\")), "
        + "dod_fwk_addDiffMetricForHandler(cast(9, 1000.0), cast(9, 1250.0)), "
        + "dod_fwk_logDiffMetrics(\"group\", \"grp-sales\", false, cast(9, 0.0), cast(9, 1500.0))}").split("\\R");
    // The output is one header line and one data row, meaning a single row covers the whole
    // evaluation.
    assertEquals(2, lines.length);
    List<String> headers = Arrays.asList(lines[0].split(","));
    String[] row = lines[1].split(",");
    // The header and the row must have the same number of comma-separated cells for the index
    // lookup below to pair them.
    assertEquals(headers.size(), row.length);
    // Worked numbers: Handler Time 250 is 1250.0 minus 1000.0, Total Diff Time 1500 is 1500.0
    // minus 0.0, and getObjectFn Count 4 is the four dod_fwk_asGetObjectFn wrappers.
    // SiteDisplayNameBatch stays 0 because no site is looked up, and GroupDisplayNameBatch 2 is
    // the group batch plus its hidden-id re-query.
    String[][] expected = {{"Object Type", "group"}, {"Connected Env Diff?", "false"}, {"Total Diff Time (msec)", "1500"},
        {"Handler Count", "1"}, {"Handler Time", "250"}, {"getObjectFn Count", "4"},
        {"GroupDisplayName Count", "0"}, {"GroupDisplayNameBatch Count", "2"},
        {"ProcessDisplayName Count", "1"}, {"ProcessDisplayNameBatch Count", "1"}, {"SiteDisplayNameBatch Count", "0"},
        {"ProcessModelByUuidDisplayName Count", "0"}, {"ProcessModelByUuidDisplayNameBatch Count", "1"},
        {"ProcessModelEventByUuidDisplayName Count", "1"}};
    for (String[] column : expected) {
      // Columns are found by header name, so their order in the row does not matter.
      assertEquals(column[1], row[headers.indexOf(column[0])], column[0]);
    }
  }

  @Test
  void lastAndFieldDiffExceptionsAreLoggedUnlessSuppressed() throws Exception {
    // Calling a display-name function outside getObject fails inside dod_diffUi_latency. The
    // evaluation still completes, and the failure is left for the logging call that follows it in
    // the same list.
    String failing = "dod_diffUi_latency(dod_displayName_group(cast(5, 10)), \"group\", false), ";
    Logger last = Logger.getLogger(LogLastExceptionFunction.class);
    // The layout prints the message and the first line of the throwable, which is where the
    // exception class and its message appear.
    String log = logged(last, new PatternLayout("%m %throwable{1}%n"),
        "{" + failing + "dod_fwk_logLastDiffException(\"grp-sales\", \"group\", 1, 2, null, \"inside of a getObjectFn\")}");
    // The logged text carries the uuid, the compared version (the fourth argument) and the
    // IllegalStateException raised by the first list element.
    assertTrue(log.contains("UUID: grp-sales") && log.contains("Compared Version: 2")
        && log.contains("IllegalStateException: A display name function may only"), log);
    // With the same failure, adding the list containing "getObjectFn" as a last argument
    // suppresses the log entirely.
    assertEquals("", logged(last, new PatternLayout("%m%n"), "{" + failing
        + "dod_fwk_logLastDiffException(\"grp-sales\", \"group\", 1, 2, null, \"inside of a getObjectFn\", {\"getObjectFn\"})}"));
    // With no preceding failure and a suppression list that does not match, nothing is logged
    // either.
    assertEquals("", logged(last, new PatternLayout("%m%n"),
        "dod_fwk_logLastDiffException(\"grp-sales\", \"group\", 1, 2, null, \"none\", {\"other\"})"));
    log = logged(Logger.getLogger(LogFieldDiffExceptionFunction.class), new PatternLayout("%m %throwable{1}%n"),
        "{" + failing + "dod_fwk_logFieldDiffException(\"grp-sales\", \"group\", 1, 2, \"name\")}");
    // [2] is the position of the logging call within the braced list, after the failing element.
    assertTrue(log.contains("Field: name") && log.contains("SAIL Stack: [2] > dod_fwk_logFieldDiffException")
        && log.contains("IllegalStateException"), log);
  }

  @Test
  void traversalFindsVisibleNamesInMapsDictionariesAndListsOfThem() throws Exception {
    // Only the name data inside the map is reported, as its uuid and type; the plain string note
    // is ignored.
    assertEquals("{{uuid: \"grp-sales\", type: Group}}", print("dod_fwk_traverseObjectForUuids("
        + "a!map(note: \"x\", owner: dod_fwk_asGetObjectFn(dod_displayName_group(cast(5, 10)))))"));
    // Traversal goes through nested dictionaries and lists in the order a, c, d. The hidden site
    // under e is left out, and the data-store entity is reported by its store uuid with type Data
    // Store.
    assertEquals("{{uuid: \"grp-sales\", type: Group}, {uuid: \"site-portal\", type: Site}, {uuid: \"ds-crm\", type: Data Store}}",
        print("dod_fwk_traverseObjectForUuids({a: dod_fwk_asGetObjectFn(dod_displayName_group(cast(5, 10))), "
            + "b: {{c: dod_fwk_asGetObjectFn(dod_displayName_site(cast(236, 30)))}, "
            + "{d: dod_fwk_asGetObjectFn(dod_displayName_dataStoreEntity(\"60@ent-customer\")), "
            + "e: dod_fwk_asGetObjectFn(dod_displayName_site(cast(236, 31)))}}})"));
  }

  @Test
  void statelessModeIsForcedByTheToggleOrTheType() throws Exception {
    // With the version-merge toggle on, these two cases give false for an interface with false and
    // true for a process model with true.
    assertEquals("false", print("dod_fwk_shouldForceStatelessMode(\"interface\", false)"));
    assertEquals("true", print("dod_fwk_shouldForceStatelessMode(\"processModel\", true)"));
    // This changes the shared host data, so the finally block below restores it for the other
    // tests.
    HostData.current().versionMergeEnabled = false;
    try {
      // With the toggle off, the results flip: an interface with false is forced, and a rule with
      // true is not.
      assertEquals("true", print("dod_fwk_shouldForceStatelessMode(\"interface\", false)"));
      assertEquals("false", print("dod_fwk_shouldForceStatelessMode(\"rule\", true)"));
    } finally {
      HostData.current().versionMergeEnabled = true;
    }
  }

  @Test
  void connectedSystemsGetContentDisplayDataOrNotVisible() {
    // HostMain.contentDisplay is called directly with the test context. A visible document yields
    // its name record.
    assertEquals("Invoice Template doc-invoice", label(HostMain.contentDisplay(context, 1L)));
    assertEquals("- ", label(HostMain.contentDisplay(context, 4L)));
    // A hidden id and an id missing from the host data both give "- ", so the two cases cannot be
    // told apart here.
    assertEquals("- ", label(HostMain.contentDisplay(context, 999L)));
  }
}
