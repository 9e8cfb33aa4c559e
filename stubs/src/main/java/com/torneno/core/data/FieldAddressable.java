/* Stand-in for the host: a value whose fields are read by name (a CDT, a map or a dictionary). */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public interface FieldAddressable {
  Value getField(String name);

  String[] getFieldNames();

  /** A field's value; a null value when there is no such field. */
  default Value getValue(String name) {
    return Arrays.asList(getFieldNames()).contains(name) ? getField(name) : Type.NULL.nullValue();
  }

  default List<Value> getFieldsAsList() {
    return Arrays.stream(getFieldNames()).map(this::getField).collect(Collectors.toList());
  }
}
