/* Stand-in for the host: a typed value of the expression engine. Lists are Java arrays of the element type's storage. */
package com.torneno.core.expr.portable;

import com.torneno.core.API;
import com.torneno.core.data.Dictionary;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.common.Session;
import com.torneno.expr.server.ServerAPI;
import com.torneno.suiteapi.type.TypedValue;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class Value<T> implements Serializable {
  public static final Value<Integer> TRUE = new Value<>(Type.BOOLEAN, 1);
  public static final Value<Integer> FALSE = new Value<>(Type.BOOLEAN, 0);

  private final Type<T> type;
  private final T value;

  protected Value(Type<T> type, T value) {
    this.type = type;
    this.value = value;
  }

  public Type<T> getType() {
    return type;
  }

  public T getValue() {
    return value;
  }

  public boolean isVariant() {
    return type.isVariant();
  }

  public TypedValue toTypedValue() {
    return ServerAPI.valueToTypedValue(this);
  }

  public boolean isNull() {
    return value == null || type == Type.NULL;
  }

  public static boolean isNull(Value value) {
    return value == null || value.isNull() || (value.getType() == Type.VARIANT && value.getRuntimeValue().isNull());
  }

  public static boolean isEmptyList(Value value) {
    return value != null && value.getRuntimeValue().getType().isListType() && value.getRuntimeValue().getLength() == 0;
  }

  /** A variant gives the value it holds; any other value gives itself. */
  public Value getRuntimeValue() {
    if (type == Type.VARIANT && value != null) {
      Variant variant = (Variant) value;
      return new Value(variant.getType(), variant.getValue()).getRuntimeValue();
    }
    return this;
  }

  public int getLength() {
    if (isNull()) {
      return 0;
    }
    return value.getClass().isArray() ? Array.getLength(value) : 1;
  }

  public Object getElementAt(int index) {
    return value.getClass().isArray() ? Array.get(value, index) : value;
  }

  /** A list item as a value: an item of a typed list keeps the list's element type; a variant gives what it holds. */
  public Value getElementValueAt(int index) {
    Object element = getElementAt(index);
    return element instanceof Variant ? valueOf(null, element) : type.getTypeOf().valueOf(element);
  }

  public Value enlist() {
    Type listType = type.listOf();
    Object array = Array.newInstance(type.getStorageClass(), isNull() ? 0 : 1);
    if (!isNull()) {
      Array.set(array, 0, value);
    }
    return listType.valueOf(array);
  }

  public long longValue() {
    Object runtime = getRuntimeValue().getValue();
    return runtime instanceof Number ? ((Number) runtime).longValue() : Long.parseLong(runtime.toString().trim());
  }

  public int intValue() {
    return (int) longValue();
  }

  /** A boolean (1/0), a number (not 0) or the text "true". */
  public boolean booleanValue() {
    Object runtime = getRuntimeValue().getValue();
    return runtime instanceof Number ? ((Number) runtime).intValue() != 0 : Boolean.parseBoolean(String.valueOf(runtime));
  }

  /** Indexes by a text key (a field of a map, dictionary or CDT; on a list, of each element) or by a 1-based position. */
  public Value select(Value[] index, Session session) {
    Value current = getRuntimeValue();
    for (Value i : index) {
      current = current.selectOne(i.getRuntimeValue(), session);
    }
    return current;
  }

  private Value selectOne(Value index, Session session) {
    if (isNull()) {
      return Type.NULL.nullValue();
    }
    if (index.getType() == Type.STRING) {
      String key = (String) index.getValue();
      if (type.isListType()) {
        Variant[] results = new Variant[getLength()];
        for (int i = 0; i < results.length; i++) {
          results[i] = new Variant(valueOf(session, getElementAt(i)).selectOne(index, session));
        }
        return Type.LIST_OF_VARIANT.valueOf(results);
      }
      if (value instanceof Map) {
        Value found = (Value) ((Map) value).get(key);
        return found == null ? Type.NULL.nullValue() : found;
      }
      if (value instanceof Record) {
        return ((Record) value).getField(key);
      }
      throw new IllegalArgumentException("Cannot index a value of type " + type + " by \"" + key + "\"");
    }
    int position = index.intValue();
    if (position < 1 || position > getLength()) {
      throw new IndexOutOfBoundsException("Invalid index (" + position + ") for a list of length " + getLength());
    }
    return getElementValueAt(position - 1);
  }

  /** The value of a storage object; a variant gives the value it holds. */
  public static Value valueOf(Session session, Object object) {
    if (object instanceof Variant) {
      return ((Variant) object).getRuntimeValue();
    }
    if (object instanceof Value) {
      return (Value) object;
    }
    if (object == null) {
      return Type.NULL.nullValue();
    }
    if (object instanceof String) {
      return Type.STRING.valueOf((String) object);
    }
    if (object instanceof Boolean) {
      return (Boolean) object ? TRUE : FALSE;
    }
    if (object instanceof Double || object instanceof Float) {
      return Type.DOUBLE.valueOf(((Number) object).doubleValue());
    }
    if (object instanceof Number) {
      return Type.INTEGER.valueOf(((Number) object).intValue());
    }
    if (object instanceof ImmutableDictionary) {
      return Type.MAP.valueOf((ImmutableDictionary) object);
    }
    if (object instanceof Dictionary) {
      return Type.DICTIONARY.valueOf((Dictionary) object);
    }
    if (object instanceof Record) {
      return ((Record) object).getType().valueOf(object);
    }
    if (object instanceof AtomicInteger) {
      return Type.UNSAFE_COUNTER.valueOf((AtomicInteger) object);
    }
    if (object.getClass().isArray()) {
      Class<?> component = object.getClass().getComponentType();
      for (Type<?> candidate : new Type<?>[] {Type.STRING, Type.INTEGER, Type.DOUBLE, Type.MAP, Type.DICTIONARY, Type.VARIANT}) {
        if (candidate.getStorageClass() == component) {
          return new Value(candidate.listOf(), object);
        }
      }
      if (component == Record.class && Array.getLength(object) > 0) {
        return new Value(((Record) Array.get(object, 0)).getType().listOf(), object);
      }
      Variant[] variants = new Variant[Array.getLength(object)];
      for (int i = 0; i < variants.length; i++) {
        variants[i] = new Variant(valueOf(session, Array.get(object, i)));
      }
      return Type.LIST_OF_VARIANT.valueOf(variants);
    }
    throw new IllegalArgumentException("No expression type for " + object.getClass().getName());
  }

  public static Value fromTypedValue(TypedValue typedValue) {
    return API.typedValueToValue(typedValue);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Value)) {
      return false;
    }
    Value a = getRuntimeValue();
    Value b = ((Value) other).getRuntimeValue();
    if (a.isNull() || b.isNull()) {
      return a.isNull() && b.isNull();
    }
    return a.getType() == b.getType() && Objects.deepEquals(a.getValue(), b.getValue());
  }

  @Override
  public int hashCode() {
    Value a = getRuntimeValue();
    return a.isNull() ? 0 : Arrays.deepHashCode(new Object[] {a.getValue()});
  }

  /** Text of the value: lists are joined with "; ", null is empty text. */
  @Override
  public String toString() {
    Value runtime = getRuntimeValue();
    if (runtime.isNull()) {
      return "";
    }
    Object stored = runtime.getValue();
    if (stored.getClass().isArray()) {
      List<String> parts = new ArrayList<>();
      for (int i = 0; i < runtime.getLength(); i++) {
        parts.add(runtime.getElementValueAt(i).toString());
      }
      return String.join("; ", parts);
    }
    if (runtime.getType() == Type.BOOLEAN) {
      return ((Number) stored).intValue() != 0 ? "true" : "false";
    }
    return stored.toString();
  }

  /** A list's first item; the fallback for a null or empty list. */
  public Value head(Value fallback) {
    return isNull() || getLength() == 0 ? fallback : valueOf(null, getElementAt(0));
  }

  /** A map value with the key index[0] set to the new value. */
  public Value update(Session session, Value newValue, Value[] index) {
    Map<String, Value> entries = new LinkedHashMap<>(Type.MAP.cast(this, session).getValue());
    entries.put(String.valueOf(index[0].getValue()), newValue);
    return Type.MAP.valueOf(new ImmutableDictionary(entries));
  }
}
