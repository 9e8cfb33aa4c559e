/* Stand-in for the host: converts the TypedValues of host services to expression values. */
package com.torneno.core;

import com.torneno.core.data.Dictionary;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

public final class API {
  private API() {
  }

  public static Value typedValueToValue(TypedValue typedValue) {
    if (typedValue == null || typedValue.getInstanceType() == null) {
      return Type.NULL.nullValue();
    }
    Type type = Type.getType(typedValue.getInstanceType());
    return type.valueOf(toStorage(type, typedValue.getValue()));
  }

  private static Object toStorage(Type type, Object stored) {
    if (stored == null) {
      return null;
    }
    if (type.isListType()) {
      Type element = type.getTypeOf();
      int length = Array.getLength(stored);
      Object array = Array.newInstance(element.getStorageClass(), length);
      for (int i = 0; i < length; i++) {
        Array.set(array, i, toStorage(element, Array.get(stored, i)));
      }
      return array;
    }
    if (type == Type.VARIANT || type.getStorageClass() == Variant.class) {
      return new Variant(typedValueToValue((TypedValue) stored));
    }
    if (type == Type.MAP || type == Type.DICTIONARY) {
      Map<String, Value> entries = new LinkedHashMap<>();
      ((Map<?, ?>) stored).forEach((k, v) -> entries.put(
          k instanceof TypedValue ? String.valueOf(((TypedValue) k).getValue()) : String.valueOf(k),
          v instanceof TypedValue ? typedValueToValue((TypedValue) v) : Value.valueOf(null, v)));
      return type == Type.MAP ? new ImmutableDictionary(entries) : new Dictionary(entries);
    }
    if (type.isRecordType()) {
      Object[] storedFields = (Object[]) stored;
      Value[] fields = new Value[storedFields.length];
      for (int i = 0; i < fields.length; i++) {
        Type fieldType = Type.getType(type.getDatatype().getInstanceProperties()[i].getInstanceType());
        fields[i] = fieldType.valueOf(toStorage(fieldType, storedFields[i]));
      }
      return new Record(type, fields);
    }
    if (type.getStorageClass() == Integer.class && stored instanceof Number) {
      return ((Number) stored).intValue();
    }
    if (type.getStorageClass() == Long.class && stored instanceof Number) {
      return ((Number) stored).longValue();
    }
    if (type.getStorageClass() == Double.class && stored instanceof Number) {
      return ((Number) stored).doubleValue();
    }
    return stored;
  }
}
