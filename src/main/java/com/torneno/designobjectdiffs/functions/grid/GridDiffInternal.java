/*
 * Compares two lists of maps, each entry having an optional key, value and description, and
 * returns the result as a GridDiff value. Each side is validated and converted into
 * KeyValueDescription objects. When no entry on either side has a value, only the keys go to the
 * item-based creator. Otherwise each key gets an occurrence-counter suffix so that repeated keys
 * stay as separate LinkedHashMap entries. The key-value creator then diffs the two maps, and the
 * suffixes are stripped from the rows before the GridDiff becomes a typed value.
 */
package com.torneno.designobjectdiffs.functions.grid;

import com.torneno.core.API;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.ref.Devariant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.type.cdt.GridDiff;
import com.torneno.type.cdt.GridDiffRowSide;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Produces a diff between left and right lists of key value maps. Generates a GridDiff content type object.
 */
public class GridDiffInternal extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_grid_gridDiffInternal");

  private static final String LEFT_KEY_VALUES = "leftKeyValues";
  private static final String RIGHT_KEY_VALUES = "rightKeyValues";
  private static final String[] KEYWORDS = {LEFT_KEY_VALUES, RIGHT_KEY_VALUES};
  private static final String KEY = "key";
  private static final String VALUE = "value";
  private static final String DESCRIPTION = "description";

  private final KeyValueBasedGridDiffCreator keyValueBasedGridDiffCreator;
  private final ItemBasedGridDiffCreator itemBasedGridDiffCreator;

  public GridDiffInternal(KeyValueBasedGridDiffCreator keyValueBasedGridDiffCreator,
      ItemBasedGridDiffCreator itemBasedGridDiffCreator) {
    this.keyValueBasedGridDiffCreator = keyValueBasedGridDiffCreator;
    this.itemBasedGridDiffCreator = itemBasedGridDiffCreator;
    setKeywords(KEYWORDS);
  }

  @Override
  public Value<?> eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, KEYWORDS.length, KEYWORDS.length);

    // An argument that is null, or is not a list of maps after devariant, throws
    // IllegalStateException before any diff is attempted.
    ImmutableDictionary[] leftKeyValueDicts = validateKeyValueInput(Devariant.devariant(value[0]), LEFT_KEY_VALUES);
    ImmutableDictionary[] rightKeyValueDicts = validateKeyValueInput(Devariant.devariant(value[1]), RIGHT_KEY_VALUES);

    List<KeyValueDescription> leftKeyValueDescriptionList = convertDictToKeyValues(LEFT_KEY_VALUES, leftKeyValueDicts);
    List<KeyValueDescription> rightKeyValueDescriptionList =
        convertDictToKeyValues(RIGHT_KEY_VALUES, rightKeyValueDicts);

    GridDiff gridDiff;
    // allMatch is true on an empty list, so two empty inputs, or one empty side and one side with
    // no values, take the item path. A value of "" becomes the list [""], which is not empty, and
    // that forces the key-value path.
    if (leftKeyValueDescriptionList.stream().allMatch(kv -> kv.value.isEmpty()) &&
        rightKeyValueDescriptionList.stream().allMatch(kv -> kv.value.isEmpty())) {
      gridDiff = itemBasedGridDiffCreator.makeGridDiff(
          leftKeyValueDescriptionList.stream().map(kv -> kv.key).collect(Collectors.toList()),
          rightKeyValueDescriptionList.stream().map(kv -> kv.key).collect(Collectors.toList()));
    } else {
      // Counters start at 0 for each distinct key and are advanced by the conversion below, so
      // each suffixed map must be built once, from fresh counters.
      HashMap<String, Integer> leftCounters = makeKeyCounters(LEFT_KEY_VALUES, leftKeyValueDicts);
      HashMap<String, Integer> rightCounters = makeKeyCounters(RIGHT_KEY_VALUES, rightKeyValueDicts);

      LinkedHashMap<String, KeyValueDescription> leftWithSuffixedKeys =
          convertKeyValueListToSuffixedKeyMap(leftKeyValueDescriptionList, leftCounters);
      LinkedHashMap<String, KeyValueDescription> rightWithSuffixedKeys =
          convertKeyValueListToSuffixedKeyMap(rightKeyValueDescriptionList, rightCounters);

      gridDiff = keyValueBasedGridDiffCreator.makeGridDiff(leftWithSuffixedKeys, rightWithSuffixedKeys);
      // This is required because the creator's rows carry the suffixed keys; the item path never
      // adds suffixes, so it skips this step.
      stripKeySuffixes(gridDiff);
    }

    return API.typedValueToValue(gridDiff.toTypedValue());
  }

  /**
   * Entries become KeyValueDescription objects in input order. A missing key or description
   * becomes "", and a missing value becomes an empty list.
   */
  private static List<KeyValueDescription> convertDictToKeyValues(String keyword, ImmutableDictionary[] keyValueDicts) {
    List<KeyValueDescription> keyValueDescriptionList = new ArrayList<>(keyValueDicts.length);
    for (ImmutableDictionary keyValue : keyValueDicts) {
      String key = getKeyFromDict(keyValue, keyword);
      List<String> value = getValueFromDict(keyValue, keyword);
      String description = getDescriptionFromDict(keyValue, keyword);
      keyValueDescriptionList.add(new KeyValueDescription(key, value, description));
    }
    return keyValueDescriptionList;
  }

  /**
   * For example, keys a, b, a with counters {a=0, b=0} become a_0, b_0, a_1 in that order, so
   * duplicate keys no longer overwrite each other in the map. Every key here has a counter,
   * because makeKeyCounters reads the same dictionaries with the same key rule.
   */
  private static LinkedHashMap<String, KeyValueDescription> convertKeyValueListToSuffixedKeyMap(
      List<KeyValueDescription> keyValueDescriptionList,
      HashMap<String, Integer> keyCounters) {

    LinkedHashMap<String, KeyValueDescription> suffixedKeyMap = new LinkedHashMap<>();

    for (KeyValueDescription keyValueDescription : keyValueDescriptionList) {
      String key = keyValueDescription.key;
      Integer count = keyCounters.get(key);
      StringBuilder keyStringBuilder = new StringBuilder(key);
      keyStringBuilder.append("_");
      keyStringBuilder.append(count.toString());
      String suffixedKey = keyStringBuilder.toString();
      keyCounters.put(key, count + 1);

      suffixedKeyMap.put(suffixedKey, keyValueDescription);
    }

    return suffixedKeyMap;
  }

  private static ImmutableDictionary[] validateKeyValueInput(Value listOfMapsValue, String keyword) {

    if (listOfMapsValue.isNull()) {
      throw new IllegalStateException(String.format("Illegal null value for '%1$s'", keyword));
    }

    Object immutableDictsArrayObj = listOfMapsValue.getValue();
    if (!(immutableDictsArrayObj instanceof ImmutableDictionary[])) {
      throw new IllegalStateException(String.format("Wrong type for '%1$s': Expected Map?List but got %2$s", keyword,
          listOfMapsValue.getType()));
    }
    return (ImmutableDictionary[]) immutableDictsArrayObj;
  }

  /**
   * Only the key set matters here; a repeated key just sets the same entry to 0 again.
   */
  private static HashMap<String, Integer> makeKeyCounters(String keyword, ImmutableDictionary[] keyValueList) {
    HashMap<String, Integer> map = new HashMap<>();
    for (ImmutableDictionary keyValue : keyValueList) {
      String key = getKeyFromDict(keyValue, keyword);
      map.put(key, 0);
    }
    return map;
  }

  private static String getKeyFromDict(ImmutableDictionary keyValuePair, String keyword) {
    Value keyValue = keyValuePair.get(KEY);
    if (keyValue != null && !keyValue.isNull()) {
      keyValue = Devariant.devariant(keyValue);
      // A non-null key that is not text throws, while a missing or null key is treated as the
      // empty key.
      if (Type.STRING != keyValue.getType()) {
        throw new IllegalStateException(
            String.format("Wrong type for the '%1$s' property of an entry in '%2$s': Expected String but got %3$s",
                KEY, keyword, keyValue.getType()));
      }
    } else {
      return "";
    }
    return (String) keyValue.getValue();
  }

  private static List<String> getValueFromDict(ImmutableDictionary keyValuePair, String keyword) {
    Value propertyValue = keyValuePair.get(VALUE);
    if (propertyValue != null && !propertyValue.isNull()) {
      propertyValue = Devariant.devariant(propertyValue);
      Type propertyType = propertyValue.getType();
      String[] value;
      // A single string is wrapped as a one-element list, and any other type throws.
      if (propertyType == Type.LIST_OF_STRING) {
        value = (String[]) propertyValue.getValue();
      } else if (propertyType == Type.STRING) {
        value = new String[]{(String) propertyValue.getValue()};
      } else {
        throw new IllegalStateException(String.format(
            "Wrong type for the '%1$s' property of an entry in '%2$s': Expected String or List of String but got %3$s",
                VALUE, keyword, propertyValue.getType()));
      }
      return Lists.newArrayList(value);
    } else {
      return Collections.emptyList();
    }
  }

  private static String getDescriptionFromDict(ImmutableDictionary keyValuePair, String keyword) {
    Value descriptionValue = keyValuePair.get(DESCRIPTION);
    if (descriptionValue != null && !descriptionValue.isNull()) {
      descriptionValue = Devariant.devariant(descriptionValue);
      if (Type.STRING != descriptionValue.getType()) {
        throw new IllegalStateException(
            String.format("Wrong type for the '%1$s' property of an entry in '%2$s': Expected String but got %3$s",
                DESCRIPTION, keyword, descriptionValue.getType()));
      }
    } else {
      return "";
    }
    return (String) descriptionValue.getValue();
  }

  /**
   * A row present on only one side has a null other side, which stripKeySuffix skips.
   */
  private static void stripKeySuffixes(GridDiff gridDiff) {
    gridDiff.getRows().stream().forEach(row -> {
      stripKeySuffix(row.getLeftSide());
      stripKeySuffix(row.getRightSide());
    });
  }

  private static void stripKeySuffix(GridDiffRowSide rowSide) {
    if (rowSide != null) {
      String key = rowSide.getKey();
      // lastIndexOf finds the separator added last, so "my_key_1" becomes "my_key", and "_0" from
      // an empty key becomes "".
      rowSide.setKey(key.substring(0, key.lastIndexOf("_")));
    }
  }

}
