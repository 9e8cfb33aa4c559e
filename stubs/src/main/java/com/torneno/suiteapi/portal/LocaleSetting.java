/* Stand-in for the host: a locale of the site and whether it is enabled. */
package com.torneno.suiteapi.portal;

import java.util.Locale;

public class LocaleSetting {
  private final Locale locale;
  private final boolean enabled;

  public LocaleSetting(Locale locale, boolean enabled) {
    this.locale = locale;
    this.enabled = enabled;
  }

  public Locale getLocale() {
    return locale;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
