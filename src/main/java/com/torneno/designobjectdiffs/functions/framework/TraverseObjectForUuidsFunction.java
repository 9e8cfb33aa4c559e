/*
 * Walks a nested expression value depth first and returns a list of dictionaries, each with a uuid
 * and a type, for every marked sensitive-name node that carries both security fields. Marked nodes
 * are collected and not descended into. Unmarked field-addressable nodes are searched field by
 * field. Arrays of maps or dictionaries are wrapped back into values and searched element by
 * element. Results keep the order in which nodes are found, and duplicates are not removed.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.data.Dictionary;
import com.torneno.core.data.DictionaryBuilder;
import com.torneno.core.data.FieldAddressable;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.ArrayList;
import java.util.List;

public class TraverseObjectForUuidsFunction extends Function {

  public static final String FN_NAME = "dod_fwk_traverseObjectForUuids";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  private static final String[] KEYWORDS = {"topLevelObject"};

  public TraverseObjectForUuidsFunction() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value<?> eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, KEYWORDS.length, KEYWORDS.length);

    List<Dictionary> visibleUuids = new ArrayList<>();
    traverseObject(value[0], visibleUuids);
    Dictionary[] uuidsAndTypes = new Dictionary[visibleUuids.size()];
    visibleUuids.toArray(uuidsAndTypes);
    // If nothing is found, the result is an empty list of dictionary, not null.
    return Type.LIST_OF_DICTIONARY.valueOf(uuidsAndTypes);
  }

  private void traverseObject(Value compositeObject, List<Dictionary> visibleUuids) {
    // Values that are neither field-addressable nor arrays of maps or dictionaries, such as plain
    // strings or numbers, end the walk on that branch.
    if (compositeObject.getValue() instanceof FieldAddressable) {
      FieldAddressable data = (FieldAddressable) compositeObject.getValue();
      // Any non-null value in the marker field counts, not only a true one.
      boolean isDiffSensitiveNameData = data.getValue("dodIsSensitiveNameData").getValue() != null;
      if (isDiffSensitiveNameData) {
        addUuidToList(visibleUuids, data);
      } else {
        List<Value> fieldValues = data.getFieldsAsList();
        for (Value fieldValue : fieldValues) {
          traverseObject(fieldValue, visibleUuids);
        }
      }
    } else if (compositeObject.getValue() instanceof ImmutableDictionary[]) {
      ImmutableDictionary[] maps = (ImmutableDictionary[]) compositeObject.getValue();
      for (ImmutableDictionary map : maps) {
        traverseObject(Type.MAP.valueOf(map), visibleUuids);
      }
    } else if (compositeObject.getValue() instanceof Dictionary[]) {
      Dictionary[] dictionaries = (Dictionary[]) compositeObject.getValue();
      for (Dictionary dictionary : dictionaries) {
        traverseObject(Type.DICTIONARY.valueOf(dictionary), visibleUuids);
      }
    }
  }

  private void addUuidToList(List<Dictionary> visibleUuids, FieldAddressable data) {
    Value vUuid = data.getValue("uuidForSecurity");
    Value vType = data.getValue("typeForSecurity");

    // A marked node missing either security field adds nothing, and its children are still not
    // searched.
    if (vUuid.isNull() || vType.isNull()) {
      return;
    }

    String uuid = (String) vUuid.getValue();
    Type type = Type.getType(vType.longValue());

    // A data store entity is reported as its data store
    if (type == Type.DATA_STORE_ENTITY) {
      type = Type.DATA_STORE;
    }

    DictionaryBuilder builder = DictionaryBuilder.builder();
    builder.put("uuid", Type.STRING.valueOf(uuid));
    builder.put("type", Type.TYPE.valueOf(type));
    visibleUuids.add(builder.build());
  }

}
