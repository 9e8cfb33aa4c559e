/*
 * Wires the Spring beans for the application compare feature. It imports the platform
 * configurations that supply the injected services, then builds each expression function and
 * registers them all in one FunctionSupplier keyed by function Id. It also creates two
 * connected-environment request handlers that share one implementation but serve different base
 * paths. The DodConnEnvCallSystemRuleBuiltIn function picks between those paths for each remote
 * environment.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.ag.AgSpringConfig;
import com.torneno.ag.ExtendedGroupService;
import com.torneno.ap2.SuiteapiPortalSpringConfig;
import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.common.config.AppianLegacyServicesSpringConfig;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.connectedenvironments.ConnectedEnvironmentsService;
import com.torneno.connectedenvironments.ConnectedEnvironmentsServiceProviderSpringConfig;
import com.torneno.connectedenvironments.ConnectedEnvironmentsServiceSpringConfig;
import com.torneno.connectedenvironments.persistence.ConnectedEnvironmentsServiceProvider;
import com.torneno.connectedsystems.http.ConnectedSystemsHttpSpringConfig;
import com.torneno.core.configuration.FeatureToggles;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.ix.analysis.index.DesignObjectSearchService;
import com.torneno.ix.spring.IxSpringConfig;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;

/**
 * The imported configurations provide ConnectedEnvironmentsService, ExtendedGroupService,
 * TypeService, ApplicationService, DesignObjectSearchService and the other injected dependencies.
 */
@Configuration
@Import({AppianLegacyServicesSpringConfig.class,
    AgSpringConfig.class,
    AppianSharedSpringConfig.class,
    ConnectedEnvironmentsServiceSpringConfig.class,
    ConnectedEnvironmentsServiceProviderSpringConfig.class,
    IxSpringConfig.class,
    ConnectedSystemsHttpSpringConfig.class,
    SuiteapiPortalSpringConfig.class,
    TypeSpringConfig.class})
public class DesignObjectDiffsApplicationSpringConfig {
  // Each argument is resolved by type from the beans declared below, so the functions are
  // registered under their FN_ID whatever their bean names are. ImmutableMap.Builder.build()
  // throws if two entries share an Id, so adding a function with a duplicate FN_ID fails when the
  // context starts.
  @Bean
  FunctionSupplier applicationDiffFunctions(
      DodConnEnvCallSystemRuleBuiltIn dodConnEnvCallSystemRule,
      GetDiffFeatureId getDiffFeatureId,
      GetLegacyDiffFeatureId getLegacyDiffFeatureId,
      GetContentLabelFromTypeId getContentLabelFromTypeId,
      GetExistingAppUuids getExistingAppUuids,
      GetGroupRemoteSummary getGroupRemoteSummary,
      GetConflictDetectionHashFunction getConflictDetectionHashFunction,
      GetPostDeploymentProcessDiffData getPostDeploymentProcessDiffData,
      IsLocalGroupChangedVersusRemote isLocalGroupChangedVersusRemote
  ) {
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(DodConnEnvCallSystemRuleBuiltIn.FN_ID, dodConnEnvCallSystemRule)
        .put(GetDiffFeatureId.FN_ID, getDiffFeatureId)
        .put(GetLegacyDiffFeatureId.FN_ID, getLegacyDiffFeatureId)
        .put(GetContentLabelFromTypeId.FN_ID, getContentLabelFromTypeId)
        .put(GetExistingAppUuids.FN_ID, getExistingAppUuids)
        .put(GetGroupRemoteSummary.FN_ID, getGroupRemoteSummary)
        .put(GetConflictDetectionHashFunction.FN_ID, getConflictDetectionHashFunction)
        .put(GetPostDeploymentProcessDiffData.FN_ID, getPostDeploymentProcessDiffData)
        .put(IsLocalGroupChangedVersusRemote.FN_ID, isLocalGroupChangedVersusRemote)
        .build();

    return new FunctionSupplier(functions);
  }

  // Has no dependencies; it is public, unlike most of the beans here.
  @Bean
  public GetDiffFeatureId getDiffFeatureId() {
    return new GetDiffFeatureId();
  }

  // The bean name comes from this method name, not from the class name, but injection into
  // applicationDiffFunctions is by type, so the mismatch does not matter there.
  @Bean
  public GetLegacyDiffFeatureId getDiffLegacyFeatureId() {
    return new GetLegacyDiffFeatureId();
  }

  // The primary handler, serving remote compare requests under the "dodCallSystemRule" base path
  @Bean
  @Primary
  DodConnEnvCallSystemRuleHandler dodConnEnvCallSystemRuleHandler(
      ConnectedEnvironmentsServiceProvider connectedEnvironmentsServiceProvider,
      SiteLocaleSettingsProvider siteLocaleSettingsProvider,
      SuiteConfiguration suiteConfiguration
  ) {
    // The handler receives the provider's ServiceContextProvider rather than the
    // ConnectedEnvironmentsServiceProvider itself. The legacy handler subclasses this type, so two
    // beans match a DodConnEnvCallSystemRuleHandler injection point, and @Primary makes this one
    // the default.
    return new DodConnEnvCallSystemRuleHandler(connectedEnvironmentsServiceProvider.getServiceContextProvider(), siteLocaleSettingsProvider, suiteConfiguration);
  }

  // The same handler under the old `dod:callSystemRule` base path, used when a remote environment
  // does not support the new path
  @Bean
  DodConnEnvCallSystemRuleLegacyHandler dodConnEnvCallSystemRuleLegacyHandler(
      ConnectedEnvironmentsServiceProvider connectedEnvironmentsServiceProvider,
      SiteLocaleSettingsProvider siteLocaleSettingsProvider,
      SuiteConfiguration suiteConfiguration
  ) {
    // Built from the same three dependencies as the primary handler; only its base path differs.
    return new DodConnEnvCallSystemRuleLegacyHandler(connectedEnvironmentsServiceProvider.getServiceContextProvider(), siteLocaleSettingsProvider, suiteConfiguration);
  }

  // Needs ConnectedEnvironmentsService both to ask whether a remote environment has the new
  // handler and to send the request.
  @Bean
  DodConnEnvCallSystemRuleBuiltIn dodConnEnvCallSystemRuleBuiltIn(ConnectedEnvironmentsService connectedEnvironmentsService) {
    return new DodConnEnvCallSystemRuleBuiltIn(connectedEnvironmentsService);
  }

  @Bean
  GetContentLabelFromTypeId getContentLabelFromTypeId()
  {
    return new GetContentLabelFromTypeId();
  }

  // Depends on the group and type services.
  @Bean
  GetGroupRemoteSummary getGroupRemoteSummary(
      ExtendedGroupService extendedGroupService,
      TypeService typeService
  )
  {
    return new GetGroupRemoteSummary(extendedGroupService, typeService);
  }

  // Receives LegacyServiceProvider from the imported legacy services configuration.
  @Bean
  GetExistingAppUuids getExistingAppUuids(LegacyServiceProvider legacyServiceProvider)
  {
    return new GetExistingAppUuids(legacyServiceProvider);
  }

  @Bean
  IsLocalGroupChangedVersusRemote isLocalGroupChangedVersusRemote() {
    return new IsLocalGroupChangedVersusRemote();
  }

  // Receives ApplicationService.
  @Bean
  GetPostDeploymentProcessDiffData getPostDeploymentProcessDiffData(ApplicationService applicationService) {
    return new GetPostDeploymentProcessDiffData(applicationService);
  }

  // Receives the design object search index service together with feature toggles.
  @Bean
  public GetConflictDetectionHashFunction getConflictDetectionHashFunction(
      DesignObjectSearchService designObjectSearchService,
      FeatureToggles featureToggles) {
    return new GetConflictDetectionHashFunction(
        designObjectSearchService,
        featureToggles);
  }
}
