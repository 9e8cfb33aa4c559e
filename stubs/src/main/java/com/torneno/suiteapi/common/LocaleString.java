/* Stand-in for the host: a text in several locales; in the host data a JSON object of language tag to text, or one
 * text for every locale. */
package com.torneno.suiteapi.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class LocaleString {
  private final Object values;

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public LocaleString(Object values) {
    this.values = values;
  }

  public LocaleString(Locale locale, String value) {
    this(Collections.singletonMap(locale.toLanguageTag(), value));
  }

  @JsonValue
  Object getValues() {
    return values;
  }

  /** The locale's text; null when it has none. */
  public String get(Locale locale) {
    return values instanceof Map ? ((Map<String, String>) values).get(locale.toLanguageTag()) : (String) values;
  }

  /** The user locale's text, else the primary locale's; null when neither has one. */
  public String retrieveValueForUserLocaleOrPrimary(Locale userLocale, Locale primaryLocale) {
    String text = get(userLocale);
    return text != null ? text : get(primaryLocale);
  }
}
