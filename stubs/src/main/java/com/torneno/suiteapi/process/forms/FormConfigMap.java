/* Stand-in for the host: a form configuration per locale (language tag). */
package com.torneno.suiteapi.process.forms;

import com.torneno.process.forms.ExtendedFormConfig;

import java.util.LinkedHashMap;
import java.util.Locale;

public class FormConfigMap extends LinkedHashMap<String, ExtendedFormConfig> {
  public Object getFormConfig(Locale locale) {
    return get(locale.toLanguageTag());
  }
}
