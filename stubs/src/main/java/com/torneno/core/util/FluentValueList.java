/* Stand-in for the host: builds a list value item by item (a null item stays a null item). */
package com.torneno.core.util;

import com.torneno.core.Data;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.ArrayList;
import java.util.List;

public class FluentValueList {
  private final List<Value> items = new ArrayList<>();

  public FluentValueList add(Value item) {
    items.add(item == null ? Type.NULL.nullValue() : item);
    return this;
  }

  public Value toValue() {
    return Data.listOf(items.toArray(new Value[0]));
  }
}
