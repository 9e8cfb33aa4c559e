/* Stand-in for the host: converts expression values to the TypedValues of host services. */
package com.torneno.expr.server;

import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServerAPI {
  private ServerAPI() {
  }

  public static TypedValue valueToTypedValue(Value value) {
    if (value == null) {
      return new TypedValue(Type.NULL.getTypeId());
    }
    return new TypedValue(value.getType().getTypeId(), fromStorage(value.getType(), value.getValue()));
  }

  private static Object fromStorage(Type type, Object stored) {
    if (stored == null) {
      return null;
    }
    if (type.isListType()) {
      Type element = type.getTypeOf();
      int length = Array.getLength(stored);
      boolean compound = element == Type.VARIANT || element.getStorageClass() == Variant.class
          || element == Type.MAP || element == Type.DICTIONARY || element.isRecordType();
      Object array = compound ? new Object[length] : Array.newInstance(element.getStorageClass(), length);
      for (int i = 0; i < length; i++) {
        Array.set(array, i, fromStorage(element, Array.get(stored, i)));
      }
      return array;
    }
    if (stored instanceof Variant) {
      return valueToTypedValue(((Variant) stored).getRuntimeValue());
    }
    if (stored instanceof Map) {
      Map<TypedValue, TypedValue> entries = new LinkedHashMap<>();
      ((Map<String, Value>) stored).forEach((k, v) -> entries.put(new TypedValue(Type.STRING.getTypeId(), k), valueToTypedValue(v)));
      return entries;
    }
    if (stored instanceof Record) {
      Value[] fields = ((Record) stored).getFields();
      Object[] storedFields = new Object[fields.length];
      for (int i = 0; i < fields.length; i++) {
        storedFields[i] = fields[i] == null ? null : fromStorage(fields[i].getType(), fields[i].getValue());
      }
      return storedFields;
    }
    return stored;
  }
}
