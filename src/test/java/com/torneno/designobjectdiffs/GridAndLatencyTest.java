/*
 * Tests two functions through the host. The grid diff pairs key/value entries of a left and right
 * list into rows marked EQUAL, CHANGE, DELETE or INSERT. The latency function returns its
 * evaluated body and records a timing sample in the default Prometheus registry, labelled with the
 * object type and with remote or local as the source. The host is booted with no data file. The
 * rows and side helpers flatten each returned record into short strings, so that pairing and order
 * can be asserted as lists. The registry is JVM-wide, so a sample count depends on every earlier
 * call that used the same label pair.
 */
package com.torneno.designobjectdiffs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torneno.core.data.Record;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.FunctionException;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;

import io.prometheus.client.CollectorRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GridAndLatencyTest extends HostTestSupport {
  /**
   * This expression evaluates to an empty list that the grid function accepts, whereas a literal
   * {} is a List of Any Type and is rejected in gridErrors.
   */
  private static final String EMPTY = "dod_util_addUniqueIdToListOfObjects({}, \"k\")";

  @BeforeAll
  static void start() throws Exception {
    boot(null);
  }

  @Test
  void gridDiffOfKeyValues() throws Exception {
    // "B" and "b" are paired but reported as CHANGE, because the key text differs. A missing
    // description prints as "", and a single text value becomes a one-element list. An unmatched
    // left entry is a DELETE with a null right side, and an unmatched right entry is an INSERT.
    assertEquals("GridDiff{rows: {"
            + "GridDiffRow{operation: \"EQUAL\", leftSide: GridDiffRowSide{key: \"a\", value: {\"1\"}, description: \"d\"}, "
            + "rightSide: GridDiffRowSide{key: \"a\", value: {\"1\"}, description: \"d\"}}, "
            + "GridDiffRow{operation: \"CHANGE\", leftSide: GridDiffRowSide{key: \"B\", value: {\"x\", \"y\"}, description: \"\"}, "
            + "rightSide: GridDiffRowSide{key: \"b\", value: {\"x\", \"y\"}, description: \"\"}}, "
            + "GridDiffRow{operation: \"DELETE\", leftSide: GridDiffRowSide{key: \"c\", value: {\"3\"}, description: \"\"}, rightSide: null}, "
            + "GridDiffRow{operation: \"INSERT\", leftSide: null, rightSide: GridDiffRowSide{key: \"e\", value: {\"5\"}, description: \"\"}}}}",
        print("dod_grid_gridDiffInternal("
            + "{a!map(key: \"a\", value: \"1\", description: \"d\"), a!map(key: \"B\", value: {\"x\", \"y\"}), a!map(key: \"c\", value: \"3\")}, "
            + "{a!map(key: \"a\", value: \"1\", description: \"d\"), a!map(key: \"b\", value: {\"x\", \"y\"}), a!map(key: \"e\", value: \"5\")})"));
  }

  @Test
  void latencyReturnsTheBodyAndObservesOnce() throws Exception {
    // This is the first sample for INTERFACE/remote, so its count is exactly 1.
    assertEquals("{a: 1}", print("dod_diffUi_latency({a: 1}, \"INTERFACE\", true)"));
    assertEquals(1.0, count("INTERFACE", "remote"));
    // Arguments can be named and given in any order. isRemoteDiff false labels the sample "local".
    assertEquals("2", print("dod_diffUi_latency(isRemoteDiff: false, objectType: \"RECORD_TYPE\", evaluationBody: 2)"));
    assertEquals(1.0, count("RECORD_TYPE", "local"));
  }

  @Test
  void keyValueRowsMatchKeysIgnoringCaseAndItemRowsExactly() throws Exception {
    // Rows are CHANGE when only the key case, the value or the description differs, and EQUAL only
    // when all three match.
    assertEquals(List.of("CHANGE A=1 a=1", "EQUAL b=2 b=2", "CHANGE c=3 c=4", "CHANGE d=5(x) d=5(y)"),
        rows("{a!map(key: \"A\", value: \"1\"), a!map(key: \"b\", value: \"2\"), a!map(key: \"c\", value: \"3\"), "
            + "a!map(key: \"d\", value: \"5\", description: \"x\")}, {a!map(key: \"a\", value: \"1\"), a!map(key: \"b\", value: \"2\"), "
            + "a!map(key: \"c\", value: \"4\"), a!map(key: \"d\", value: \"5\", description: \"y\")}"));
    // Without values, "A" and "a" are not paired: they give a DELETE and then an INSERT. A missing
    // value and an explicit null value both give no lines, so b is EQUAL.
    assertEquals(List.of("DELETE A= -", "INSERT - a=", "EQUAL b= b="),
        rows("{a!map(key: \"A\"), a!map(key: \"b\")}, {a!map(key: \"a\"), a!map(key: \"b\", value: null)}"));
    // Blank keys are items too, each one a row.
    assertEquals(List.of("EQUAL a= a=", "DELETE = -", "DELETE = -"),
        rows("{a!map(key: \"a\"), a!map(key: \"\"), a!map(key: \"\")}, {a!map(key: \"a\")}"));
    // A value given as a list of Any Type holding text
    assertEquals(List.of("CHANGE k=a,b k=b"),
        rows("{a!map(key: \"k\", value: cast(1043, {\"a\", \"b\"}))}, {a!map(key: \"k\", value: \"b\")}"));
  }

  @Test
  void duplicateKeysPairUpInOrder() throws Exception {
    // Duplicate keys pair in order of appearance: the first my_k pairs with the first, and the
    // second with the second. The unmatched "b" is placed where it sits on the right side.
    assertEquals(List.of("EQUAL my_k=1 my_k=1", "INSERT - b=", "CHANGE my_k=2 my_k=3"),
        rows("{a!map(key: \"my_k\", value: \"1\"), a!map(key: \"my_k\", value: \"2\")}, "
            + "{a!map(key: \"my_k\", value: \"1\"), a!map(key: \"b\"), a!map(key: \"my_k\", value: \"3\")}"));
  }

  @Test
  void emptySides() throws Exception {
    assertEquals(List.of(), rows(EMPTY + ", " + EMPTY));
    // An entry without a key gets a blank key, shown as "=2".
    assertEquals(List.of("INSERT - a=1", "INSERT - =2"), rows(EMPTY + ", {a!map(key: \"a\", value: \"1\"), a!map(value: \"2\")}"));
  }

  @Test
  void gridErrors() throws Exception {
    // Each check names the offending argument or property and the expected type.
    assertEquals("Illegal null value for 'leftKeyValues'", gridError("null, " + EMPTY));
    assertEquals("Wrong type for 'rightKeyValues': Expected Map?List but got List of Any Type", gridError(EMPTY + ", {}"));
    assertEquals("Wrong type for 'leftKeyValues': Expected Map?List but got List of Integer", gridError("{1}, " + EMPTY));
    assertEquals("Wrong type for the 'value' property of an entry in 'leftKeyValues': Expected String or List of String but got Integer",
        gridError("{a!map(key: \"a\", value: 1)}, " + EMPTY));
    assertEquals("Wrong type for the 'key' property of an entry in 'rightKeyValues': Expected String but got Integer",
        gridError(EMPTY + ", {a!map(key: 1)}"));
    // Two keys of one side that differ only in case
    gridError("{a!map(key: \"K\", value: \"1\"), a!map(key: \"k\", value: \"2\")}, " + EMPTY);
    assertThrows(ParameterCountException.class, () -> eval("dod_grid_gridDiffInternal(" + EMPTY + ")"));
  }

  @Test
  void latencyErrors() throws Exception {
    // The function takes exactly three positional arguments.
    assertThrows(ParameterCountException.class, () -> eval("dod_diffUi_latency(1, \"T\")"));
    assertThrows(ParameterCountException.class, () -> eval("dod_diffUi_latency(1, \"T\", true, 4)"));
    // Giving objectType both positionally and by name is a FunctionException.
    assertThrows(FunctionException.class, () -> eval("dod_diffUi_latency(1, \"T\", objectType: \"U\")"));
    // The body's host and script errors pass; other failures give null; a failing label keeps the body's value.
    assertThrows(FunctionException.class, () -> eval("dod_diffUi_latency(dod_diffUi_latency(1, \"T\", objectType: \"U\"), \"T\", true)"));
    // Here the isRemoteDiff argument is the one that fails, yet the body's 1 is still returned.
    assertEquals("1", print("dod_diffUi_latency(1, \"T\", dod_diffUi_latency(1, \"T\", objectType: \"U\"))"));
    assertThrows(AppianRuntimeException.class, () -> eval("dod_diffUi_latency(dod_util_matchUniqueStrings({\"a\"}, 1), \"T\", true)"));
    // The script error keeps its code prefix in the message when it passes through.
    assertEquals("APNX-1-4198-000: Expression evaluation error: fieldPath parameter cannot be null", assertThrows(
        ExpressionRuntimeException.class, () -> eval("dod_diffUi_latency(dod_util_compareDiffFields(1, 2, null), \"T\", true)")).getMessage());
    // The grid's IllegalStateException in the body becomes a null result.
    assertEquals("null", print("dod_diffUi_latency(dod_grid_gridDiffInternal(null, null), \"T\", true)"));
    assertEquals("1", print("dod_diffUi_latency(1, \"T\", dod_grid_gridDiffInternal(null, null))"));
    // None of the failing calls above recorded a sample under T/remote. getSampleValue returns
    // null, not 0, for a label pair that was never observed.
    assertEquals(null, count("T", "remote"));
  }

  private static Double count(String objectType, String source) {
    // Reads the _count series of the latency metric for one objectType/source label pair.
    return CollectorRegistry.defaultRegistry.getSampleValue("appian_design_object_diffs_diff_ui_latency_duration_seconds_count",
        new String[] {"objectType", "source"}, new String[] {objectType, source});
  }

  private static String gridError(String arguments) {
    // Evaluates the grid function with the raw argument text, expects IllegalStateException and
    // returns its message.
    return assertThrows(IllegalStateException.class, () -> eval("dod_grid_gridDiffInternal(" + arguments + ")")).getMessage();
  }

  /** Each row as "OPERATION left right", a side as key=lines(description) or "-" when absent. */
  private static List<String> rows(String arguments) throws Exception {
    // The function returns a record whose "rows" field holds a list of row records.
    Value rows = record(eval("dod_grid_gridDiffInternal(" + arguments + ")")).getField("rows").getRuntimeValue();
    List<String> found = new ArrayList<>();
    for (int i = 0; i < rows.getLength(); i++) {
      // Each element is wrapped with a null type so that record() can unwrap it as a Record.
      Record row = record(Value.valueOf(null, rows.getElementAt(i)));
      found.add(row.getField("operation").getValue() + " " + side(row.getField("leftSide")) + " " + side(row.getField("rightSide")));
    }
    return found;
  }

  private static String side(Value value) {
    if (value.getRuntimeValue().isNull()) {
      return "-";
    }
    Record side = record(value);
    // "value" is always a String array, even when a single text was given.
    String[] lines = (String[]) side.getField("value").getValue();
    Object description = side.getField("description").getValue();
    return side.getField("key").getValue() + "=" + String.join(",", lines)
        + (description == null || "".equals(description) ? "" : "(" + description + ")");
  }

  private static Record record(Value value) {
    // The cast assumes the runtime value holds a Record; any other value throws
    // ClassCastException.
    return (Record) value.getRuntimeValue().getValue();
  }
}
