/* Stand-in for the host: a typed value with a name, as process variables and activity class parameters are. A JSON
 * list is read as an array at any depth, and whole numbers as Long, as the host holds them; each field of a CDT is read
 * under its field's type; where the type holds a variant, a JSON object is a typed value, and the inputs of a flattened
 * CDT (Bean) are activity class parameters. */
package com.torneno.suiteapi.process;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypedValue;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class TypedVariable extends TypedValue {
  public String name;

  public String getName() {
    return name;
  }

  @Override
  public Object getValue() {
    return read(super.getValue(), getInstanceType() == null ? null : Type.getType(getInstanceType()));
  }

  /** type: the value's type, null where the data doesn't say (interior expressions). */
  static Object read(Object value, Type type) {
    if (value instanceof List && type != null && type.getTypeOf() == Type.BEAN) {
      return new ObjectMapper().convertValue(value, ActivityClassParameter[].class);
    }
    if (value instanceof List && type != null && type.isRecordType()) {
      NamedTypedValue[] fields = type.getDatatype().getInstanceProperties();
      List<?> items = (List<?>) value;
      return IntStream.range(0, items.size()).mapToObj(i -> read(items.get(i), Type.getType(fields[i].getInstanceType()))).toArray();
    }
    if (value instanceof List) {
      Type itemType = type != null && type.isListType() ? type.getTypeOf() : null;
      return ((List<?>) value).stream().map(item -> read(item, itemType)).toArray();
    }
    if (value instanceof Map && type != null && type.getStorageClass() == Variant.class) {
      return new ObjectMapper().convertValue(value, TypedVariable.class);
    }
    return value instanceof Integer ? Long.valueOf((Integer) value) : value;
  }

  /** A local object type's type id: group 4096 is Group, user 4097 is User. */
  public static int convertFromLocalObjectType(Integer localObjectType) {
    switch (localObjectType) {
      case 4096:
        return 5;
      case 4097:
        return 4;
      default:
        throw new IllegalArgumentException("Unknown local object type " + localObjectType);
    }
  }
}
