/* Stand-in for the host: JSON objects built and written with Jackson. */
package com.torneno.type.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds, parses and writes Jackson JSON trees through one shared ObjectMapper; text that fails to
 * parse becomes IllegalArgumentException.
 */
public final class JsonObject {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private JsonObject() {
  }

  public static Object newJsonObject() {
    return MAPPER.createObjectNode();
  }

  /** The JSON text parsed (an object, array or scalar). */
  public static Object newJsonObject(String json) {
    try {
      return MAPPER.readTree(json);
    } catch (JsonProcessingException e) {
      throw new IllegalArgumentException("Not JSON: " + json, e);
    }
  }

  public static void put(Object jsonObject, String key, Object value) {
    ((ObjectNode) jsonObject).set(key, MAPPER.valueToTree(value));
  }

  public static String toString(Object jsonObject, boolean compact) {
    try {
      return compact ? MAPPER.writeValueAsString(jsonObject) : MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(jsonObject);
    } catch (JsonProcessingException e) {
      throw new IllegalStateException(e);
    }
  }
}
