/* Stand-in for the host: builds a map value, starting empty or from an existing map. */
package com.torneno.core.util;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
import java.util.Map;

public class FluentImmutableDictionary {
  private final Map<String, Value> entries = new LinkedHashMap<>();

  public static FluentImmutableDictionary create() {
    return new FluentImmutableDictionary();
  }

  public static FluentImmutableDictionary fromExistingAppianMap(ImmutableDictionary map) {
    FluentImmutableDictionary builder = new FluentImmutableDictionary();
    builder.entries.putAll(map);
    return builder;
  }

  public FluentImmutableDictionary put(String key, Value value) {
    entries.put(key, value);
    return this;
  }

  public ImmutableDictionary toImmutableDictionary() {
    return new ImmutableDictionary(entries);
  }

  public Value<ImmutableDictionary> toValue() {
    return Type.MAP.valueOf(toImmutableDictionary());
  }
}
