/* Stand-in for the host: the storage of a map value, text keys in insertion order to values. */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ImmutableDictionary extends AbstractMap<String, Value> implements FieldAddressable, Serializable {
  private final LinkedHashMap<String, Value> entries = new LinkedHashMap<>();

  public ImmutableDictionary(String[] keys, Value[] values) {
    for (int i = 0; i < keys.length; i++) {
      entries.put(keys[i], values[i]);
    }
  }

  public ImmutableDictionary(Map<String, ? extends Value> map) {
    entries.putAll(map);
  }

  public static ImmutableDictionary empty() {
    return new ImmutableDictionary(new String[0], new Value[0]);
  }

  public static ImmutableDictionary of(Map<String, ? extends Value> map) {
    return new ImmutableDictionary(map);
  }

  public static ImmutableDictionary of(Object... keysAndValues) {
    LinkedHashMap<String, Value> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], (Value) keysAndValues[i + 1]);
    }
    return new ImmutableDictionary(map);
  }

  @Override
  public Value getField(String name) {
    Value value = entries.get(name);
    return value == null ? Type.NULL.nullValue() : value;
  }

  @Override
  public String[] getFieldNames() {
    return getKeys();
  }

  public String[] getKeys() {
    return entries.keySet().toArray(new String[0]);
  }

  public Value[] getValues() {
    return entries.values().toArray(new Value[0]);
  }

  @Override
  public Set<Entry<String, Value>> entrySet() {
    return java.util.Collections.unmodifiableMap(entries).entrySet();
  }

  @Override
  public Value get(Object key) {
    return entries.get(key);
  }
}
