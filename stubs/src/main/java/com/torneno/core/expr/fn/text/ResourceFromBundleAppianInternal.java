/* Stand-in for the host: localized text from a resource bundle. */
package com.torneno.core.expr.fn.text;

import com.torneno.util.BundleUtils;

import java.util.Locale;

public final class ResourceFromBundleAppianInternal {
  private ResourceFromBundleAppianInternal() {
  }

  public static String getInternationalizedValue(String bundle, String key, Locale locale, Object[] args) {
    return BundleUtils.getText(bundle, locale, key, args);
  }
}
