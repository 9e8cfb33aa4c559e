/* Stand-in for the host: the site's locale settings. */
package com.torneno.suiteapi.portal;

import java.util.Locale;

public class SiteLocaleSettings {
  private final LocaleSetting[] localeSettings;
  private final Locale primaryLocale;

  public SiteLocaleSettings(LocaleSetting[] localeSettings, Locale primaryLocale) {
    this.localeSettings = localeSettings;
    this.primaryLocale = primaryLocale;
  }

  public LocaleSetting[] getLocaleSettings() {
    return localeSettings;
  }

  public Locale getPrimaryLocale() {
    return primaryLocale;
  }
}
