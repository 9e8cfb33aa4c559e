/* Stand-in for the host: the storage of a CDT value, one value per field of its datatype. */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.NamedTypedValue;

import java.io.Serializable;
import java.util.Arrays;

public class Record implements FieldAddressable, Serializable {
  private final Type type;
  private final Value[] fields;

  public Record(Type type, Value[] fields) {
    this.type = type;
    this.fields = fields;
  }

  public Type getType() {
    return type;
  }

  public Value[] getFields() {
    return fields;
  }

  @Override
  public String[] getFieldNames() {
    return Arrays.stream(type.getDatatype().getInstanceProperties()).map(NamedTypedValue::getName).toArray(String[]::new);
  }

  @Override
  public Value getField(String name) {
    int index = Arrays.asList(getFieldNames()).indexOf(name);
    if (index < 0) {
      throw new IllegalArgumentException("Type " + type + " has no field " + name);
    }
    return fields[index] == null ? Type.NULL.nullValue() : fields[index];
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Record && ((Record) other).type == type && Arrays.equals(((Record) other).fields, fields);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(fields);
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder(type.getName()).append('(');
    String[] names = getFieldNames();
    for (int i = 0; i < names.length; i++) {
      text.append(i == 0 ? "" : ", ").append(names[i]).append(": ").append(fields[i] == null ? "" : fields[i]);
    }
    return text.append(')').toString();
  }
}
