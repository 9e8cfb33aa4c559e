/* Stand-in for the host: an object (a process model) to JSON and back, by its fields (Jackson). */
package com.torneno.process.common.presentation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.services.ServiceContext;

import java.io.IOException;

public final class JSONSerializerUtil {
  private static final ObjectMapper MAPPER = new ObjectMapper()
      .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
      .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true);

  private JSONSerializerUtil() {
  }

  public static String marshall(Object object, ServiceContext serviceContext) throws IOException {
    return MAPPER.writeValueAsString(object);
  }

  public static Object unmarshall(String json, Class<?> type, ServiceContext serviceContext) throws IOException {
    return MAPPER.readValue(json, type);
  }
}
