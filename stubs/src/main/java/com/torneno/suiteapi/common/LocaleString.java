/* Stand-in for the host: a text in several locales. */
package com.torneno.suiteapi.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleString {
  private final Map<Locale, String> values = new HashMap<>();

  public LocaleString(Locale locale, String value) {
    values.put(locale, value);
  }

  public String get(Locale locale) {
    return values.get(locale);
  }

  public String retrieveValueForUserLocaleOrPrimary(Locale userLocale, Locale primaryLocale) {
    String value = values.get(userLocale);
    return value != null ? value : values.get(primaryLocale);
  }
}
