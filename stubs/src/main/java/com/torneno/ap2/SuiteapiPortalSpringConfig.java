/* Stand-in for the host: provides the site's locale settings. */
package com.torneno.ap2;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SuiteapiPortalSpringConfig {
  @Bean
  public SiteLocaleSettingsProvider siteLocaleSettingsProvider() {
    return new SiteLocaleSettingsProvider();
  }
}
