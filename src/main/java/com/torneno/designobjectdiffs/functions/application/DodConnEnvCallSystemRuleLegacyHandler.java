package com.torneno.designobjectdiffs.functions.application;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.SuiteConfiguration;

/** This is the legacy handler of the new one {@link DodConnEnvCallSystemRuleHandler}.
 * It does exactly the same but it's registered under the old base path `dod:callSystemRule` */
public class DodConnEnvCallSystemRuleLegacyHandler extends DodConnEnvCallSystemRuleHandler {
  /**
   * Base path the built-in falls back to for environments that do not report the dodCallSystemRule
   * handler.
   */
  public static final String LEGACY_HANDLER_ID = "dod:callSystemRule";

  public DodConnEnvCallSystemRuleLegacyHandler(
      ServiceContextProvider serviceProvider,
      SiteLocaleSettingsProvider siteLocaleSettingsProvider,
      SuiteConfiguration suiteConfiguration) {
    super(serviceProvider, siteLocaleSettingsProvider, suiteConfiguration);
  }

  @Override
  public String getBasePath() {
    // Only the base path differs; request handling and capabilities are inherited.
    return LEGACY_HANDLER_ID;
  }
}
