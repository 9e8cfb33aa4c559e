/* Stand-in for the host: the generic base of generated CDT classes. A subclass names its QName and fields; the
 * datatype is registered with the TypeService once, and the instance holds one value per field. */
package com.torneno.type;

import com.torneno.core.API;
import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.ServerAPI;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import javax.xml.namespace.QName;

public abstract class GeneratedCdt implements IsTypedValue {
  public static final String NAMESPACE = "urn:com:torneno:types:dod";

  protected final TypeService typeService;
  private final Type type;
  private final Value[] fields;

  /** fieldsAndTypes: name, Type, name, Type... */
  protected GeneratedCdt(TypeService typeService, QName qName, Object... fieldsAndTypes) {
    this.typeService = typeService;
    NamedTypedValue[] definition = new NamedTypedValue[fieldsAndTypes.length / 2];
    for (int i = 0; i < definition.length; i++) {
      definition[i] = new NamedTypedValue((String) fieldsAndTypes[2 * i], ((Type) fieldsAndTypes[2 * i + 1]).getTypeId());
    }
    this.type = Type.getType(typeService.registerDatatype(qName, null, definition).getId());
    this.fields = new Value[definition.length];
  }

  protected GeneratedCdt(TypedValue typedValue, TypeService typeService, QName qName, Object... fieldsAndTypes) {
    this(typeService, qName, fieldsAndTypes);
    Value value = API.typedValueToValue(typedValue);
    if (!value.isNull()) {
      Value[] given = ((Record) value.getValue()).getFields();
      System.arraycopy(given, 0, fields, 0, Math.min(given.length, fields.length));
    }
  }

  private int indexOf(String name) {
    NamedTypedValue[] definition = type.getDatatype().getInstanceProperties();
    for (int i = 0; i < definition.length; i++) {
      if (definition[i].getName().equals(name)) {
        return i;
      }
    }
    throw new IllegalArgumentException(type + " has no field " + name);
  }

  /** Sets a field from a Java object, a Value, a TypedValue, a CDT or a list of them. */
  protected void setProperty(String name, Object javaValue) {
    int index = indexOf(name);
    Type fieldType = Type.getType(type.getDatatype().getInstanceProperties()[index].getInstanceType());
    Value value = toValue(javaValue);
    fields[index] = value.isNull() ? fieldType.nullValue()
        : fieldType == Type.VARIANT ? Type.VARIANT.valueOf(new Variant(value))
        : fieldType.valueOf(fieldType.castStorage(value, null));
  }

  private static Value toValue(Object javaValue) {
    if (javaValue instanceof Value) {
      return (Value) javaValue;
    }
    if (javaValue instanceof TypedValue) {
      return API.typedValueToValue((TypedValue) javaValue);
    }
    if (javaValue instanceof GeneratedCdt) {
      return ((GeneratedCdt) javaValue).toValue();
    }
    if (javaValue instanceof Enum) {
      return Type.STRING.valueOf(((Enum) javaValue).name());
    }
    if (javaValue instanceof Collection) {
      List<Value> values = ((Collection<?>) javaValue).stream().map(GeneratedCdt::toValue).collect(Collectors.toList());
      boolean allText = values.stream().allMatch(v -> v.getType() == Type.STRING);
      if (allText && !values.isEmpty()) {
        return Type.LIST_OF_STRING.valueOf(values.stream().map(v -> (String) v.getValue()).toArray(String[]::new));
      }
      return Type.LIST_OF_VARIANT.valueOf(values.stream().map(Variant::new).toArray(Variant[]::new));
    }
    return Value.valueOf(null, javaValue);
  }

  /** A field's value; null when unset. */
  protected Value getPropertyValue(String name) {
    Value value = fields[indexOf(name)];
    return value == null ? Type.NULL.nullValue() : value.getRuntimeValue();
  }

  /** A field's storage (String, Integer, arrays...); null when unset. */
  protected Object getProperty(String name) {
    return getPropertyValue(name).getValue();
  }

  protected TypedValue getTypedValueProperty(String name) {
    return ServerAPI.valueToTypedValue(getPropertyValue(name));
  }

  public Value toValue() {
    return type.valueOf(new Record(type, Arrays.copyOf(fields, fields.length)));
  }

  @Override
  public TypedValue toTypedValue() {
    return ServerAPI.valueToTypedValue(toValue());
  }

  @Override
  public String toString() {
    return toValue().getValue().toString();
  }
}
