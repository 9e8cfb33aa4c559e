/* Stand-in for the host: the site service. */
package com.torneno.sites;

import com.torneno.sites.backend.SiteService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SitesSpringConfig {
  @Bean
  public SiteService siteService() {
    return new SiteService();
  }
}
