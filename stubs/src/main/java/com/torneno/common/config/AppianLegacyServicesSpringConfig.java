/* Stand-in for the host: provides the legacy services. */
package com.torneno.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppianLegacyServicesSpringConfig {
  @Bean
  public LegacyServiceProvider legacyServiceProvider() {
    return new LegacyServiceProvider();
  }
}
