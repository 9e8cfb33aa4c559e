/* Stand-in for the host: a value whose fields are read by name. */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

public interface FieldAddressable {
  Value getField(String name);

  String[] getFieldNames();
}
