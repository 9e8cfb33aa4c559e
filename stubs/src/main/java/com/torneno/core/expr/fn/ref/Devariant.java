/* Stand-in for the host: opens variants, including a list of variants that all hold one scalar type. */
package com.torneno.core.expr.fn.ref;

import com.torneno.core.Data;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

public final class Devariant {
  private Devariant() {
  }

  public static Value devariant(Value value) {
    if (value == null) {
      return Type.NULL.nullValue();
    }
    Value runtime = value.getRuntimeValue();
    if (runtime.getType() == Type.LIST_OF_VARIANT && runtime.getLength() > 0) {
      Value[] items = new Value[runtime.getLength()];
      for (int i = 0; i < items.length; i++) {
        items[i] = Value.valueOf(null, runtime.getElementAt(i));
      }
      return Data.listOf(items);
    }
    return runtime;
  }
}
