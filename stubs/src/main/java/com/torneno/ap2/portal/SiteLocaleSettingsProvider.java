/* Stand-in for the host: the site's locales and primary locale, from the host data. */
package com.torneno.ap2.portal;

import com.torneno.host.HostData;
import com.torneno.suiteapi.portal.LocaleSetting;
import com.torneno.suiteapi.portal.SiteLocaleSettings;

import java.util.Locale;

public class SiteLocaleSettingsProvider {
  public SiteLocaleSettings get() {
    HostData data = HostData.current();
    LocaleSetting[] settings = data.siteLocales.stream()
        .map(l -> new LocaleSetting(Locale.forLanguageTag(l.locale), l.enabled)).toArray(LocaleSetting[]::new);
    return new SiteLocaleSettings(settings, Locale.forLanguageTag(data.primaryLocale));
  }
}
