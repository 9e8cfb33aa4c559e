/* Stand-in for the host: a typed value with a name, as process variables and activity class parameters are. A JSON
 * list value is read as an array, and whole numbers as Long, as the host holds them. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.type.TypedValue;

import java.util.List;

public class TypedVariable extends TypedValue {
  public String name;

  public String getName() {
    return name;
  }

  @Override
  public Object getValue() {
    Object value = super.getValue();
    return value instanceof List ? ((List<?>) value).stream().map(TypedVariable::whole).toArray() : whole(value);
  }

  private static Object whole(Object value) {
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
