/* Stand-in for the host: provides the shared services: suite configuration, feature toggles, applications, the
 * caller's service context. */
package com.torneno.common.config;

import com.torneno.core.configuration.FeatureToggles;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suiteapi.applications.ApplicationService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppianSharedSpringConfig {
  @Bean
  public SuiteConfiguration suiteConfiguration() {
    return new SuiteConfiguration();
  }

  @Bean
  public FeatureToggles featureToggles() {
    return new FeatureToggles();
  }

  @Bean
  public ApplicationService applicationService() {
    return new ApplicationService();
  }

  @Bean
  public ServiceContextProvider serviceContextProvider() {
    return new ServiceContextProvider();
  }
}
