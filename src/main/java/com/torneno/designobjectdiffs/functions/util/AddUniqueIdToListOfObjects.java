/*
 * Adds a string "uniqueId" entry to every map in a list, built from the value found under a
 * caller-named key followed by how many earlier maps had that same value. The maps are processed
 * in list order with one shared counter table, so for key values "a", "b", "a" the ids become
 * "a0", "b0" and "a1". A null or empty input yields an empty list of maps.
 */
package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.util.FluentImmutableDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a unique id to each object in a list, built from the value of the given key
 * and a running count of how often that value has occurred.
 */
public class AddUniqueIdToListOfObjects extends Function {
  private static final long serialVersionUID = 1L;

  public static final Id FN_ID = new Id(Domain.SYS, "dod_util_addUniqueIdToListOfObjects");

  private static final String[] KEYWORDS = new String[] {
    "objects",
    "key"
  };

  private static final String UNIQUE_ID_KEY = "uniqueId";
    
  public AddUniqueIdToListOfObjects() {
    setKeywords(KEYWORDS);
  }

  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 2, KEYWORDS.length);
    Value objects = value[0].getRuntimeValue();
    // The key argument is turned into text with toString, so it is used as a plain field name.
    String keyOfUniqueField = value[1].getValue().toString();

    // Handle null and empty lists
    if (Value.isNull(objects) || Value.isEmptyList(objects)) {
      return Type.LIST_OF_MAP.valueOf(new ImmutableDictionary[0]);
    }

    // Maps each key value seen so far to how many times it has occurred; it lives only for this
    // call, so counts never carry over between evaluations.
    Map uniqueFieldValues = new HashMap<>();

    ImmutableDictionary[] objectMaps = Type.LIST_OF_MAP.castStorage(objects, context);

    List<ImmutableDictionary> returnList = new ArrayList<ImmutableDictionary>();

    for (ImmutableDictionary map : objectMaps) {
      FluentImmutableDictionary returnDictionary = FluentImmutableDictionary.fromExistingAppianMap(map);
      // Maps without the key share the empty-string bucket, so they get ids "0", "1", "2" in
      // order.
      String valueOfUniqueField = "";
      if (map.containsKey(keyOfUniqueField)) {
        valueOfUniqueField = map.get(keyOfUniqueField).toString();
      }

      Object countOfValue = uniqueFieldValues.get(valueOfUniqueField);
      // An unseen value starts at 0, so the first occurrence of each value is numbered 0.
      int intCountOfValue = (countOfValue != null) ? (int) countOfValue : 0;
      returnDictionary.put(UNIQUE_ID_KEY, Type.STRING.valueOf(valueOfUniqueField + intCountOfValue));

      returnList.add(returnDictionary.toImmutableDictionary());

      // The count is raised only after the id is written, which keeps the first occurrence at 0
      // and the next at 1.
      uniqueFieldValues.put(valueOfUniqueField, intCountOfValue + 1);
    }

    return Type.LIST_OF_MAP.valueOf(returnList.toArray(new ImmutableDictionary[0]));
  }
}
