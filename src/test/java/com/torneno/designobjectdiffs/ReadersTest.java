/*
 * Tests the read functions for process reports, data stores, data type XSDs, plugin info and
 * document text. Each test evaluates expression strings against a host booted once from
 * readers-host-data.json and compares the printed results. The entry helper walks a result down a
 * path of map keys and 1-based list positions, so each assertion can compare a single tab or
 * element. typeId looks up CDT ids at run time, so the expected data store text does not fix them.
 * The charset test builds GetTextContent directly with a detector that never matches, which
 * reaches the fallback decoding and the size limit without the host.
 */
package com.torneno.designobjectdiffs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.cdt.PluginInfoConstants;
import com.torneno.designobjectdiffs.functions.document.GetTextContent;
import com.torneno.host.HostMain;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.knowledge.Document;
import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReadersTest extends HostTestSupport {
  @BeforeAll
  static void start() throws Exception {
    // The data file is loaded once for the whole class, so every test below reads the same
    // reports, data stores, types and documents.
    boot("readers-host-data.json");
  }

  @Test
  void processReportWithUserContextColumnsAndFilters() throws Exception {
    // With no version argument the current report is read. The assertions pick out the general
    // tab, the fourth data column and the filters tab.
    Value report = eval("dod_readProcessReportByUuid(\"pr-orders\")");
    // reportContext keeps each context entry as a type and id pair, and an id can be a string or a
    // number depending on the entry.
    assertEquals("{reportName: \"Open orders by customer\", reportId: 201, description: \"Orders still running\", "
        + "hasContext: true, hasUserContext: true, reportContext: {{type: 4, id: \"john.doe\"}, {type: 5, id: 12}}, "
        + "isRecursive: true, parentId: 300}", entry(report, "generalTab"));
    // This column links to another report, so the other-report fields are filled while the
    // dashboard and link expression fields stay null.
    assertEquals("{name: \"Amount\", groupBy: true, sort: true, show: true, definition: \"pv!amount\", formatToken: \"number\", "
        + "linkEnabled: true, linkType: \"reportConfig.drilldown.otherReport\", otherReportLinked: true, otherReportId: 202, "
        + "otherReportColumnName: \"Total amount\", dashboardLinked: false, dashboardId: null, linkExpression: null}",
        entry(report, "dataTab", 4));
    // Default filters that the report never saved print as null rather than as disabled. Custom
    // filters keep their saved order, and each comparison is rendered as a phrase or an operator.
    // Multi-value filters join their values with "; ", as in "100; 500".
    assertEquals("{active: {label: \"Active processes\", enabled: true}, completed: {label: \"Completed processes\", enabled: false}, "
        + "lastNCompleted: null, startedWithin: {label: \"Processes started within the last 14 days\", enabled: true}, "
        + "completionTime: null, aheadOfSchedule: null, behindSchedule: null, dueToday: null, customFilters: {"
        + "{labelPrefix: \"Process\", labelComparison: \"is one of\", filterValue: \"Order A; Order B\", refTypeId: 1003, enabled: true}, "
        + "{labelPrefix: \"Amount\", labelComparison: \"is between\", filterValue: \"100; 500\", refTypeId: 1001, enabled: true}, "
        + "{labelPrefix: \"Customer\", labelComparison: \"is like\", filterValue: \"Acme%\", refTypeId: 3, enabled: false}, "
        + "{labelPrefix: \"Status\", labelComparison: \"=\", filterValue: \"Active\", refTypeId: 1, enabled: true}, "
        + "{labelPrefix: \"Priority\", labelComparison: \">=\", filterValue: \"High\", refTypeId: 1, enabled: true}, "
        + "{labelPrefix: \"Escalated\", labelComparison: \"<>\", filterValue: \"True\", refTypeId: 25, enabled: false}, "
        + "{labelPrefix: \"Owner\", labelComparison: \"=\", filterValue: \"jane.roe\", refTypeId: 4, enabled: true}}}",
        entry(report, "filtersTab"));
  }

  @Test
  void reportVersionWithoutSavedFiltersGivesEveryDefaultFilter() throws Exception {
    // Version 1 of the same report has no saved filters, so every default filter appears disabled
    // with its default label numbers (10 completed, 30 days, 2 standard deviations) and the custom
    // filter list is empty.
    Value report = eval("dod_readProcessReportByUuid(\"pr-orders\", 1)");
    assertEquals("\"Open orders\"", entry(report, "name"));
    assertEquals("{active: {label: \"Active processes\", enabled: false}, completed: {label: \"Completed processes\", enabled: false}, "
        + "lastNCompleted: {label: \"Last 10 completed processes\", enabled: false}, "
        + "startedWithin: {label: \"Processes started within the last 30 days\", enabled: false}, "
        + "completionTime: {label: \"Completion time outside 2 standard deviations\", enabled: false}, "
        + "aheadOfSchedule: {label: \"Processes ahead of schedule\", enabled: false}, "
        + "behindSchedule: {label: \"Processes behind schedule\", enabled: false}, "
        + "dueToday: {label: \"Processes due today\", enabled: false}, customFilters: {}}", entry(report, "filtersTab"));
    // A null version acts like no version and gives the current name, not the version 1 name.
    assertEquals("\"Open orders by customer\"", entry(eval("dod_readProcessReportByUuid(\"pr-orders\", null)"), "name"));
  }

  @Test
  void otherFilterKindsAndContextTypes() throws Exception {
    // The last context entry prints a null type but still keeps its id 8. Two entries with
    // different ids both print type 13.
    Value report = eval("dod_readProcessReportByUuid(\"pr-context\")");
    assertEquals("{reportName: \"Every context\", reportId: 204, description: null, hasContext: true, hasUserContext: false, "
        + "reportContext: {{type: 13, id: 1}, {type: 12, id: 2}, {type: 19, id: 3}, {type: 20, id: 4}, {type: 13, id: 5}, "
        + "{type: 23, id: 6}, {type: 22, id: 7}, {type: null, id: 8}}, isRecursive: false, parentId: null}",
        entry(report, "generalTab"));
    // Here the label numbers come from the report (5 completed processes, 1 standard deviation). A
    // between filter with no value prints filterValue as null. The fourth custom filter comes out
    // as null but still holds its place in the list.
    assertEquals("{active: null, completed: null, lastNCompleted: {label: \"Last 5 completed processes\", enabled: true}, "
        + "startedWithin: null, completionTime: {label: \"Completion time outside 1 standard deviations\", enabled: false}, "
        + "aheadOfSchedule: {label: \"Processes ahead of schedule\", enabled: false}, "
        + "behindSchedule: {label: \"Processes behind schedule\", enabled: true}, "
        + "dueToday: {label: \"Processes due today\", enabled: false}, customFilters: {"
        + "{labelPrefix: \"Task status\", labelComparison: \"is not one of\", filterValue: \"Completed\", refTypeId: 1, enabled: false}, "
        + "{labelPrefix: \"Task status\", labelComparison: \"is not between\", filterValue: null, refTypeId: 1, enabled: false}, "
        + "{labelPrefix: \"Task status\", labelComparison: \"is not like\", filterValue: \"taskstatus.9\", refTypeId: 1, enabled: false}, "
        + "null}}", entry(report, "filtersTab"));
  }

  @Test
  void hiddenOrUnknownProcessReport() {
    // A hidden report and a uuid with no report both fail with the same error code, so a caller
    // cannot tell them apart.
    for (String uuid : new String[] {"pr-salaries", "pr-none"}) {
      AppianRuntimeException e = assertThrows(AppianRuntimeException.class, () -> eval("dod_readProcessReportByUuid(\"" + uuid + "\")"));
      assertEquals(ErrorCode.READ_PROCESS_REPORT_BY_UUID_INVALID_PROCESS_REPORT, e.getErrorCode());
    }
  }

  @Test
  void dataStoreWithEntities() throws Exception {
    // Entities print in order, each pointing at the id of its CDT.
    assertEquals("DiffDataStoreDto{id: 7, name: \"CRM\", description: \"Customers and their orders\", dataSourceKey: \"jdbc/crm\", "
        + "autoUpdateSchema: true, entities: {DiffDataStoreEntityDto{name: \"customers\", dataTypeId: " + typeId("Customer") + "}, "
        + "DiffDataStoreEntityDto{name: \"orders\", dataTypeId: " + typeId("Order") + "}}}",
        print("dod_datastore_readDataStoreByUuid(\"ds-crm\")"));
    // An unknown data store uuid raises an error code instead of returning null.
    AppianRuntimeException e = assertThrows(AppianRuntimeException.class, () -> eval("dod_datastore_readDataStoreByUuid(\"ds-none\")"));
    assertEquals(ErrorCode.READ_DATA_STORE_BY_UUID_INVALID_DATA_STORE, e.getErrorCode());
  }

  @Test
  void xsdTextForDatatype() throws Exception {
    // The argument is a QName written as {namespace}local. The generated XSD places the complex
    // type under that target namespace; orderIds prints with maxOccurs unbounded and since prints
    // with minOccurs only.
    Value result = eval("dod_datatype_getXsdTextForDatatype(\"{urn:example:crm}Customer\")");
    assertEquals("true", entry(result, "success"));
    // The result map holds Value entries, so the XSD text is unwrapped twice: once from the map
    // and once from the Value.
    String xsd = (String) ((Map<String, Value>) result.getValue()).get("xsd").getValue();
    assertTrue(xsd.contains("targetNamespace=\"urn:example:crm\">\n  <xsd:complexType name=\"Customer\">\n"), xsd);
    assertTrue(xsd.contains("<xsd:element name=\"orderIds\" type=\"xsd:int\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n"
        + "      <xsd:element name=\"since\" type=\"xsd:date\" minOccurs=\"0\"/>\n"), xsd);
    // A built-in type such as Text gives success false with an error code instead of an exception.
    // A missing name in the CDT namespace throws IllegalArgumentException instead.
    assertEquals("{success: false, errorCode: \"XSD_READ_FROM_DATA_TYPE_ERROR\"}",
        print("dod_datatype_getXsdTextForDatatype(\"{http://www.torneno.com/ae/types/2009}Text\")"));
    assertThrows(IllegalArgumentException.class, () -> eval("dod_datatype_getXsdTextForDatatype(\"{urn:example:crm}Nope\")"));
  }

  @Test
  void pluginInfoByKey() throws Exception {
    assertEquals("PluginInfo{key: \"com.example.pdf-tools\", name: \"PDF Tools\", description: \"Makes PDF documents\", "
        + "version: \"2.1.0\", vendor: \"Example Ltd\"}", print("dod_getPluginInfoByKey(\"com.example.pdf-tools\")"));
    // An unknown key returns a typed null: the value is null but its type is still the PluginInfo
    // CDT.
    Value unknown = eval("dod_getPluginInfoByKey(\"nope\")");
    assertTrue(unknown.isNull());
    assertEquals(PluginInfoConstants.QNAME, unknown.getType().getQName());
  }

  @Test
  void documentTextContent() throws Exception {
    // Version 2 of document 101 must keep its umlauts, accents, CJK characters and symbols intact.
    // Version 1 reads different text, 103 and 104 give empty strings, and an unknown document id
    // prints as null rather than as an empty string.
    assertEquals("Grüße aus Köln – die Straße am Fluss, naïve café crème, 東京 ✓\nZweite Zeile mit Umlauten: äöü ÄÖÜ ß.\n",
        eval("dod_doc_textContent(101, 2)").getValue());
    assertEquals("First draft", eval("dod_doc_textContent(101, 1)").getValue());
    assertTrue(((String) eval("dod_doc_textContent(102, 1)").getValue()).contains("café crème;2,50;très apprécié des élèves"));
    assertEquals("", eval("dod_doc_textContent(103, 1)").getValue());
    assertEquals("", eval("dod_doc_textContent(104, 1)").getValue());
    assertEquals("null", print("dod_doc_textContent(999, 1)"));
  }

  @Test
  void charsetFallbackAndSizeLimit() {
    // Replacing the detector supplier lets the test control charset detection. Because detect
    // returns null, the fallback decoding is used: the two UTF-8 bytes of é become the two
    // characters Ã and ©, giving cafÃ©.
    GetTextContent noMatch = new GetTextContent(null, () -> new CharsetDetector() {
      @Override
      public CharsetMatch detect() {
        return null;
      }
    });
    assertEquals("cafÃ©", noMatch.getTextContent(document("txt", "café".getBytes(StandardCharsets.UTF_8))));
    // Exactly 5 MiB (5,242,880 bytes) is still decoded in full, and the extension TXT works like
    // txt. One byte more gives an empty string, so the limit includes its own size.
    byte[] atLimit = new byte[5 * 1024 * 1024];
    Arrays.fill(atLimit, (byte) 'a');
    assertEquals(atLimit.length, noMatch.getTextContent(document("TXT", atLimit)).length());
    assertEquals("", noMatch.getTextContent(document("txt", Arrays.copyOf(atLimit, atLimit.length + 1))));
  }

  private static Document document(String extension, byte[] bytes) {
    // Only the extension and the content bytes change between calls; the other constructor
    // arguments are fixed.
    return new Document("doc", "doc", extension, 1, bytes);
  }

  private static String typeId(String name) {
    // Resolves the CDT's id from its QName in the urn:example:crm namespace and returns it as
    // text, so it can be spliced into expected strings.
    return String.valueOf(Type.getType(new QName("urn:example:crm", name)).getTypeId());
  }

  /** The entry at the path of keys (maps and dictionaries) and 1-based positions (lists), as the start prints it. */
  private static String entry(Value value, Object... path) {
    // Starting from the runtime value unwraps the outer Value, so map lookups see the underlying
    // dictionary or map.
    Value current = value.getRuntimeValue();
    for (Object step : path) {
      // Integer steps are turned from 1-based into 0-based indexes and the element is rewrapped as
      // a Value. Any other step is used as a map key, and a missing key ends in a
      // NullPointerException.
      current = step instanceof Integer ? Value.valueOf(null, current.getElementAt((Integer) step - 1))
          : ((Map<String, Value>) current.getValue()).get(step).getRuntimeValue();
    }
    // The expected strings in the tests are written in this printed form.
    return HostMain.format(current);
  }
}
