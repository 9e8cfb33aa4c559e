/* Stand-in for the host: the host's configuration objects, one per class. */
package com.torneno.common.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigObjectRepository {
  private static final Map<Class<?>, Object> CONFIGS = new ConcurrentHashMap<>();

  private ConfigObjectRepository() {
  }

  public static Object getConfigObject(Class<?> type) {
    return CONFIGS.computeIfAbsent(type, t -> {
      try {
        return t.getConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("No configuration " + t.getName(), e);
      }
    });
  }
}
