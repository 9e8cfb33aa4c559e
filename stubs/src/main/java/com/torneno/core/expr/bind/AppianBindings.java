/* Stand-in for the host: the values bound in an evaluation context. */
package com.torneno.core.expr.bind;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppianBindings {
  private final Map<Id, Value> values = new LinkedHashMap<>();

  public <T> Value<T> get(Id id) {
    return values.get(id);
  }

  public void set(Id id, Value value) {
    values.put(id, value);
  }

  public boolean contains(Id id) {
    return values.containsKey(id);
  }
}
