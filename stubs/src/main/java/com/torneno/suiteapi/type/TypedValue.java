/* Stand-in for the host: a value as host services pass it, a type id and its storage. Maps and dictionaries hold
 * Map<TypedValue, TypedValue>, variants a TypedValue, CDTs an Object[] of their fields; see API and ServerAPI. */
package com.torneno.suiteapi.type;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class TypedValue implements Serializable {
  private Long instanceType;
  private Object value;

  public TypedValue() {
  }

  public TypedValue(Long instanceType) {
    this.instanceType = instanceType;
  }

  public TypedValue(Long instanceType, Object value) {
    this.instanceType = instanceType;
    this.value = value;
  }

  public Long getInstanceType() {
    return instanceType;
  }

  public void setInstanceType(Long instanceType) {
    this.instanceType = instanceType;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof TypedValue && Objects.equals(instanceType, ((TypedValue) other).instanceType)
        && Objects.deepEquals(value, ((TypedValue) other).value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(instanceType) * 31 + Arrays.deepHashCode(new Object[] {value});
  }

  @Override
  public String toString() {
    return "TypedValue[" + instanceType + ": " + (value instanceof Object[] ? Arrays.deepToString((Object[]) value) : value) + "]";
  }
}
