/* Stand-in for the host: text from a resource bundle, its {0}-style arguments filled in. */
package com.torneno.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public final class BundleUtils {
  private BundleUtils() {
  }

  /** A missing key gives the key itself. */
  public static String getText(ResourceBundle bundle, String key, Object... params) {
    if (!bundle.containsKey(key)) {
      return key;
    }
    String text = bundle.getString(key);
    return params == null || params.length == 0 ? text : new MessageFormat(text, bundle.getLocale()).format(params);
  }

  public static String getText(String bundleName, Locale locale, String key, Object... params) {
    return getText(ResourceBundle.getBundle(bundleName, locale), key, params);
  }
}
