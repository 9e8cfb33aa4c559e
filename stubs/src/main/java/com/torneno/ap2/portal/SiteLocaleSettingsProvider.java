/* Stand-in for the host: the site's locale settings, from the host data's locale. */
package com.torneno.ap2.portal;

import com.torneno.host.HostData;
import com.torneno.suiteapi.portal.SiteLocaleSettings;

import java.util.Locale;

public class SiteLocaleSettingsProvider {
  public SiteLocaleSettings get() {
    return new SiteLocaleSettings(Locale.forLanguageTag(HostData.current().locale));
  }
}
