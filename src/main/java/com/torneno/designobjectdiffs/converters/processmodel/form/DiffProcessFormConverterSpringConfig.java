/*
 * Spring configuration that registers the form converter and its rule-input converter as beans. It
 * imports the shared, type and portal configurations, which supply the TypeService,
 * SiteLocaleSettingsProvider and ServiceContextProvider these beans take.
 */
package com.torneno.designobjectdiffs.converters.processmodel.form;

import com.torneno.ap2.SuiteapiPortalSpringConfig;
import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ AppianSharedSpringConfig.class, TypeSpringConfig.class, SuiteapiPortalSpringConfig.class })
public class DiffProcessFormConverterSpringConfig {

  @Bean
  public DiffProcessFormConverter diffProcessFormConverter(DiffProcessFormRuleInputConverter ruleInputConverter, TypeService typeService,
      SiteLocaleSettingsProvider siteLocaleSettingsProvider, ServiceContextProvider serviceContextProvider) {
    // Spring supplies the rule-input converter from the bean method below. The constructor reads
    // the primary locale here, so site locale settings must be available when this bean is
    // created.
    return new DiffProcessFormConverter(ruleInputConverter, typeService, siteLocaleSettingsProvider, serviceContextProvider);
  }

  @Bean
  DiffProcessFormRuleInputConverter diffProcessFormRuleInputConverter(TypeService typeService) {
    // Package-private bean method; the converter needs only TypeService to build its DTOs.
    return new DiffProcessFormRuleInputConverter(typeService);
  }
}
