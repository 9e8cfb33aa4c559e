/* Stand-in for the host: the host's configuration objects, by class. */
package com.torneno.suite.cfg;

public final class ConfigurationFactory {
  private ConfigurationFactory() {
  }

  public static Object getConfiguration(Class<?> configurationClass) {
    try {
      return configurationClass.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No configuration " + configurationClass.getName(), e);
    }
  }
}
