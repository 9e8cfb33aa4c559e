/* Stand-in for the host: the storage of a dictionary value, text keys in insertion order to values. */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Dictionary extends AbstractMap<String, Value> implements FieldAddressable, Serializable {
  private final LinkedHashMap<String, Value> entries = new LinkedHashMap<>();

  public Dictionary() {
  }

  public Dictionary(String[] keys, Value[] values) {
    for (int i = 0; i < keys.length; i++) {
      entries.put(keys[i], values[i]);
    }
  }

  public Dictionary(Map<String, ? extends Value> map) {
    entries.putAll(map);
  }

  public static Dictionary create() {
    return new Dictionary();
  }

  @Override
  public Value put(String key, Value value) {
    return entries.put(key, value);
  }

  @Override
  public Set<Entry<String, Value>> entrySet() {
    return entries.entrySet();
  }

  @Override
  public Value get(Object key) {
    return entries.get(key);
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

  public Value toValue() {
    return Type.DICTIONARY.valueOf(this);
  }

  public ImmutableDictionary toImmutableDictionary() {
    return new ImmutableDictionary(entries);
  }
}
