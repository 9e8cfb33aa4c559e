/* Stand-in for the host: JSON text of typed values. Dictionaries and maps are JSON objects, lists arrays, CDTs
 * objects with an "@type" member naming their datatype ({namespace}name); Jackson parses and writes. */
package com.torneno.object.action;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torneno.core.API;
import com.torneno.core.data.Dictionary;
import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.ServerAPI;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.namespace.QName;

public final class IxDocumentManager {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final String TYPE_MEMBER = "@type";

  private IxDocumentManager() {
  }

  public static String toJson(TypedValue typedValue, TypeService typeService) {
    try {
      return MAPPER.writeValueAsString(toNode(API.typedValueToValue(typedValue)));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public static TypedValue fromJson(String json, TypeService typeService) throws IOException {
    return ServerAPI.valueToTypedValue(fromNode(MAPPER.readTree(json), typeService));
  }

  private static JsonNode toNode(Value value) {
    JsonNodeFactory nodes = JsonNodeFactory.instance;
    Value runtime = value.getRuntimeValue();
    if (runtime.isNull()) {
      return nodes.nullNode();
    }
    Object stored = runtime.getValue();
    Type type = runtime.getType();
    if (type.isListType()) {
      ArrayNode array = nodes.arrayNode();
      for (int i = 0; i < runtime.getLength(); i++) {
        array.add(toNode(runtime.getElementValueAt(i)));
      }
      return array;
    }
    if (stored instanceof Map) {
      ObjectNode object = nodes.objectNode();
      ((Map<String, Value>) stored).forEach((k, v) -> object.set(k, toNode(v)));
      return object;
    }
    if (stored instanceof Record) {
      ObjectNode object = nodes.objectNode();
      object.put(TYPE_MEMBER, type.getQName().toString());
      Record record = (Record) stored;
      for (String field : record.getFieldNames()) {
        object.set(field, toNode(record.getField(field)));
      }
      return object;
    }
    if (type == Type.BOOLEAN) {
      return nodes.booleanNode(((Number) stored).intValue() != 0);
    }
    if (stored instanceof Integer || stored instanceof Long) {
      return nodes.numberNode(((Number) stored).longValue());
    }
    if (stored instanceof Double) {
      return nodes.numberNode((Double) stored);
    }
    if (stored instanceof String) {
      return nodes.textNode((String) stored);
    }
    throw new IllegalArgumentException("No JSON form for a value of type " + type);
  }

  private static Value fromNode(JsonNode node, TypeService typeService) {
    if (node.isNull()) {
      return Type.NULL.nullValue();
    }
    if (node.isArray()) {
      Value[] items = new Value[node.size()];
      for (int i = 0; i < items.length; i++) {
        items[i] = fromNode(node.get(i), typeService);
      }
      return com.torneno.core.Data.listOf(items);
    }
    if (node.isObject() && node.has(TYPE_MEMBER)) {
      Type type = Type.getType(QName.valueOf(node.get(TYPE_MEMBER).asText()));
      NamedTypedValue[] definition = type.getDatatype().getInstanceProperties();
      Value[] fields = new Value[definition.length];
      for (int i = 0; i < definition.length; i++) {
        JsonNode field = node.get(definition[i].getName());
        Type fieldType = Type.getType(definition[i].getInstanceType());
        Value read = field == null ? Type.NULL.nullValue() : fromNode(field, typeService);
        fields[i] = read.isNull() ? fieldType.nullValue() : fieldType == Type.VARIANT
            ? Type.VARIANT.valueOf(new com.torneno.core.data.Variant(read)) : fieldType.valueOf(fieldType.castStorage(read, null));
      }
      return type.valueOf(new Record(type, fields));
    }
    if (node.isObject()) {
      Map<String, Value> entries = new LinkedHashMap<>();
      for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
        Map.Entry<String, JsonNode> entry = it.next();
        entries.put(entry.getKey(), fromNode(entry.getValue(), typeService));
      }
      return Type.DICTIONARY.valueOf(new Dictionary(entries));
    }
    if (node.isBoolean()) {
      return node.booleanValue() ? Value.TRUE : Value.FALSE;
    }
    if (node.isIntegralNumber() && node.canConvertToInt()) {
      return Type.INTEGER.valueOf(node.intValue());
    }
    if (node.isNumber()) {
      return Type.DOUBLE.valueOf(node.doubleValue());
    }
    return Type.STRING.valueOf(node.asText());
  }
}
