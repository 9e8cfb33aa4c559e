/* Stand-in for the host: a value kept with its own type where any type may stand (lists of "Any Type"). */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

public class Variant extends Value<Object> {
  public Variant(Value value) {
    super(value == null ? com.torneno.core.expr.portable.Type.NULL : value.getRuntimeValue().getType(),
        value == null ? null : value.getRuntimeValue().getValue());
  }
}
