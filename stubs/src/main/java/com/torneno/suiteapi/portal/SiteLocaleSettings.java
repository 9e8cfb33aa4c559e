/* Stand-in for the host: the site's locales. */
package com.torneno.suiteapi.portal;

import java.util.Locale;

public class SiteLocaleSettings {
  private final Locale primaryLocale;

  public SiteLocaleSettings(Locale primaryLocale) {
    this.primaryLocale = primaryLocale;
  }

  public Locale getPrimaryLocale() {
    return primaryLocale;
  }
}
