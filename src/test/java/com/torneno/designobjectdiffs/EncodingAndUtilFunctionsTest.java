/*
 * Checks the encoding and utility expression functions by evaluating expression text in the booted
 * host and comparing the printed result, or by asserting the exception type thrown. The functions
 * covered are diff URL encoding and decoding, the JSON round trip, value lookup, unique ids,
 * grouping, field comparison, string matching and type names. The host is booted once for the
 * class from util-host-data.json, and every test shares that static context.
 */
package com.torneno.designobjectdiffs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EncodingAndUtilFunctionsTest extends HostTestSupport {

  @BeforeAll
  static void start() throws Exception {
    // Type lookups by uuid, such as "0a1b-customer" below, resolve only if that uuid is present in
    // this data file.
    boot("util-host-data.json");
  }

  @Test
  void diffUrlRoundTripsWithAndWithoutEnvironment() throws Exception {
    // When no environment argument is given, connectedEnvironmentId decodes as null. The integer
    // version 1 comes back as the text "1", so both versions are carried as strings whatever type
    // they are given in.
    assertEquals("{success: true, type: \"processModel\", uuid: \"pm-1\", leftVersion: \"1\", rightVersion: \"2\", "
            + "connectedEnvironmentId: null, isCreatedByProcessModeler: false}",
        print("dod_encoding_decodeDiffUrl(dod_encoding_encodeDiffUrl(\"processModel\", \"pm-1\", 1, \"2\"))"));
    // A non-ASCII uuid survives the round trip, the opaqueUrl parameter can be passed by name, and
    // the fifth encode argument becomes connectedEnvironmentId.
    assertEquals("{success: true, type: \"group\", uuid: \"g-é\", leftVersion: \"3\", rightVersion: \"4\", "
            + "connectedEnvironmentId: 7, isCreatedByProcessModeler: false}",
        print("dod_encoding_decodeDiffUrl(opaqueUrl: dod_encoding_encodeDiffUrl(\"group\", \"g-é\", 3, 4, 7))"));
  }

  @Test
  void diffUrlFailuresGiveSuccessFalse() throws Exception {
    // Every decode failure gives this same dictionary, with type "object" and no other fields.
    String failed = "{success: false, type: \"object\"}";
    // A URL encoded with type "community" does not decode back, so this round trip returns the
    // failure dictionary.
    assertEquals(failed, print("dod_encoding_decodeDiffUrl(dod_encoding_encodeDiffUrl(\"community\", \"c-1\", 1, 2))"));
    assertEquals(failed, print("dod_encoding_decodeDiffUrl(12)"));
    assertEquals(failed, print("dod_encoding_decodeDiffUrl(\"not-a-diff-url\")"));
    // A null uuid makes encode return null instead of a URL.
    assertEquals("null", print("dod_encoding_encodeDiffUrl(\"group\", null, 1, 2)"));
  }

  @Test
  void jsonRoundTripsNestedDictionariesAndLists() throws Exception {
    // The printed result must equal the input text exactly, so nesting, null, booleans and the
    // integer/decimal mix in f must all survive the round trip.
    String value = "{a: 1, b: {c: {\"x\", \"y\"}, d: null, e: true}, f: {1, 2.5}, g: {true, false}}";
    assertEquals(value, print("dod_encoding_fromJson(dod_encoding_toJson(" + value + "))"));
    // Malformed JSON throws rather than returning null, and the message is fixed.
    RuntimeException bad = assertThrows(RuntimeException.class, () -> eval("dod_encoding_fromJson(\"{bad\")"));
    assertEquals("Error parsing JSON results", bad.getMessage());
  }

  @Test
  void valuesFromMapOrDictionary() throws Exception {
    // With no key list, the values come back in the order the keys are written.
    assertEquals("{1, \"x\"}", print("getValuesFromMapOrDictionary({a: 1, b: \"x\"})"));
    // A key list selects values key by key, so the missing key "z" gives null. a!map is accepted
    // as well as a dictionary.
    assertEquals("{\"x\", null}", print("getValuesFromMapOrDictionary(a!map(a: 1, b: \"x\"), {\"b\", \"z\"})"));
  }

  @Test
  void uniqueIdsCountEarlierOccurrences() throws Exception {
    // Each uniqueId is the k value plus the count of earlier items with the same value, so the
    // second "a" gets "a1". The item with no k gets just "0".
    assertEquals("{{k: \"a\", uniqueId: \"a0\"}, {k: \"b\", uniqueId: \"b0\"}, {k: \"a\", uniqueId: \"a1\"}, {uniqueId: \"0\"}}",
        print("dod_util_addUniqueIdToListOfObjects({a!map(k: \"a\"), a!map(k: \"b\"), a!map(k: \"a\"), a!map()}, \"k\")"));
    // A null list gives an empty list, not null.
    assertEquals("{}", print("dod_util_addUniqueIdToListOfObjects(null, \"k\")"));
  }

  @Test
  void listToMapGroupsValuesUnderCaseInsensitiveKeys() throws Exception {
    // Type ids 3, 1, 3 map to the keys Text, Integer and Text. Two values under one key become a
    // list, while a single value stays scalar.
    assertEquals("{Text: {\"Text\", \"Text\"}, Integer: \"Integer\"}",
        print("dod_util_listToMap({3, 1, 3}, fn!dod_util_friendlyNameForType, fn!dod_util_friendlyNameForType_scalar)"));
    assertEquals("{}", print("dod_util_listToMap({}, fn!dod_util_friendlyNameForType, fn!dod_util_friendlyNameForType)"));
    // A null list gives null, whereas an empty list gives an empty map.
    assertEquals("null", print("dod_util_listToMap(null, fn!dod_util_friendlyNameForType, fn!dod_util_friendlyNameForType)"));
  }

  @Test
  void compareDiffFields() throws Exception {
    // The field path {"a","b"} walks into the nested dictionary, and equal values give true by
    // default.
    assertEquals("true", print("dod_util_compareDiffFields({a: {b: 1}}, {a: {b: 1}}, {\"a\", \"b\"})"));
    // When then and else are supplied, they replace the boolean result.
    assertEquals("\"diff\"", print("dod_util_compareDiffFields({a: {b: 1}}, {a: {b: 2}}, {\"a\", \"b\"}, then: \"same\", else: \"diff\")"));
    // anyMatch: 2 matches the right side's value 2, so the result is true even though the sides
    // differ. bothMatch needs both sides to match, so it gives false.
    assertEquals("true", print("dod_util_compareDiffFields({a: 1}, {a: 2}, \"a\", anyMatch: 2)"));
    assertEquals("false", print("dod_util_compareDiffFields({a: 1}, {a: 2}, \"a\", bothMatch: 2)"));
    // A function reference matcher is called with (subject, fieldPath); only a true result matches.
    assertEquals("false", print("dod_util_compareDiffFields({a: 1}, {a: 1}, null, anyMatch: fn!getValuesFromMapOrDictionary)"));
    ExpressionRuntimeException noPath = assertThrows(ExpressionRuntimeException.class,
        () -> eval("dod_util_compareDiffFields({a: 1}, {a: 2}, null)"));
    assertTrue(noPath.getMessage().contains("fieldPath parameter cannot be null"));
  }

  @Test
  void matchUniqueStrings() throws Exception {
    // For each string of the first list, the result holds its 1-based position in the second list,
    // or null if it is absent: "a" is at 2 and "d" gives null.
    assertEquals("{2, 3, 1, null}", print("dod_util_matchUniqueStrings({\"a\", \"b\", \"c\", \"d\"}, {\"c\", \"a\", \"b\", \"e\"})"));
    // An empty first list gives the positions 1..n of the second list.
    assertEquals("{1, 2}", print("dod_util_matchUniqueStrings({}, {\"c\", \"a\"})"));
    assertEquals("{null, null}", print("dod_util_matchUniqueStrings({\"c\", \"a\"}, null)"));
    assertEquals("null", print("dod_util_matchUniqueStrings(null, {})"));
    // A second argument that is not a list throws, and a missing second argument is a parameter
    // count error.
    assertThrows(AppianRuntimeException.class, () -> eval("dod_util_matchUniqueStrings({\"a\"}, 1)"));
    assertThrows(ParameterCountException.class, () -> eval("dod_util_matchUniqueStrings({\"a\"})"));
  }

  @Test
  void friendlyTypeNamesAndTypeIds() throws Exception {
    assertEquals("\"Text\"", print("dod_util_friendlyNameForType(3)"));
    assertEquals("\"(No Type)\"", print("dod_util_friendlyNameForType(null)"));
    // The _scalar variant named the list type for 1003, whereas the plain variant named id 3 in
    // the assertion above.
    assertEquals("\"List of Text\"", print("dod_util_friendlyNameForType_scalar(1003)"));
    // A uuid lookup returns the name followed by its namespace in parentheses, and an unknown uuid
    // returns null instead of throwing.
    assertEquals("\"Customer (urn:example:crm)\"", print("dod_util_friendlyNameForTypeByUuid(\"0a1b-customer\")"));
    assertEquals("null", print("dod_util_friendlyNameForTypeByUuid(\"no-such-uuid\")"));
    assertEquals("5", print("dod_util_getTypeIdFromTypeLabel(\"group\")"));
    // An unknown type label throws IllegalArgumentException, unlike the null returned for an
    // unknown uuid.
    assertThrows(IllegalArgumentException.class, () -> eval("dod_util_getTypeIdFromTypeLabel(\"no-such-label\")"));
  }
}
