/*
 * Builds the JSON envelope returned across connected environments: an object with a "success" flag
 * and a "value". On success the value is parsed JSON, and on error it is the message as a plain
 * string.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.type.json.JsonObject;

public final class DesignObjectDiffsConnEnvReturnJson {
  private static String SUCCESS_KEY = "success";
  private static String VALUE_KEY = "value";

  private DesignObjectDiffsConnEnvReturnJson() {}

  public static String success(String json) {
    return new ReturnJsonBuilder().success(true).json(json).build();
  }

  public static String error(String message) {
    return new ReturnJsonBuilder().success(false).raw(message).build();
  }

  private static class ReturnJsonBuilder {
    private boolean success;
    private Object value;

    private ReturnJsonBuilder success(Boolean success) {
      this.success = success;
      return this;
    }

    private ReturnJsonBuilder json(String jsonFormattedText) {
      // The text is parsed, so the value nests as a JSON structure instead of being escaped as one
      // string.
      this.value = JsonObject.newJsonObject(jsonFormattedText);
      return this;
    }

    private ReturnJsonBuilder raw(String rawText) {
      this.value = rawText;
      return this;
    }

    private String build() {
      // A fresh object is built for each call, holding exactly the two keys.
      Object returnObject = JsonObject.newJsonObject();
      JsonObject.put(returnObject, SUCCESS_KEY, success);
      JsonObject.put(returnObject, VALUE_KEY, value);
      return JsonObject.toString(returnObject, true);
    }
  }
}
