/*
 * Declares the Spring beans that turn a process model's nodes and connections into diff DTOs,
 * wiring each converter to the converters it delegates to. Spring resolves each bean method's
 * parameters from other beans in the context, so the order of the methods does not matter. The
 * timer converter feeds the special-node and schedule converters as well as the top-level node
 * converter. The activity-class, event and other-data converters feed the special-node converter.
 * Every bean method passes the TypeService to its converter.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.ap2.SuiteapiPortalSpringConfig;
import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessDeadlineConverter;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessSharedConverterSpringConfig;
import com.torneno.designobjectdiffs.converters.processmodel.form.DiffProcessFormConverter;
import com.torneno.designobjectdiffs.converters.processmodel.form.DiffProcessFormConverterSpringConfig;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The node-level converters. The form, deadline and assignment converters come from the imported configurations.
 */
@Configuration
@Import({
  // These imports bring the other configurations' beans into the same context, so the bean-method
  // parameters not declared in this class can be resolved.
  DiffProcessFormConverterSpringConfig.class,
  DiffProcessSharedConverterSpringConfig.class,
  TypeSpringConfig.class,
  SuiteapiPortalSpringConfig.class
})
public class DiffProcessNodeConverterSpringConfig {
  // Gathers every per-part converter of a node. Unless another bean of the same type exists,
  // removing one of the beans below leaves a parameter here unsatisfied and the context fails to
  // start.
  @Bean
  public DiffProcessNodeConverter diffProcessNodeConverter(
      DiffActivityClassConverter activityClassConverter,
      DiffProcessFormConverter formConverter,
      DiffProcessNodeAssignmentConverter assignmentConverter,
      DiffProcessNodeTimerConverter timerConverter,
      DiffProcessNodeEventConverter eventConverter,
      DiffProcessNodeSpecialNodeConverter specialNodeConverter,
      DiffProcessNodeScheduleConverter scheduleConverter,
      TypeService typeService,
      SiteLocaleSettingsProvider siteLocaleSettingsProvider) {
    return new DiffProcessNodeConverter(activityClassConverter, formConverter, assignmentConverter, timerConverter,
        eventConverter, specialNodeConverter, scheduleConverter, typeService, siteLocaleSettingsProvider);
  }

  // Connections need only the TypeService and the locale settings provider, so this bean depends
  // on none of the other converters here.
  @Bean
  public DiffProcessNodeConnectionConverter diffProcessNodeConnectionConverter(
      TypeService typeService, SiteLocaleSettingsProvider siteLocaleSettingsProvider) {
    return new DiffProcessNodeConnectionConverter(typeService, siteLocaleSettingsProvider);
  }

  // Depends on the parameter converter bean below; Spring creates that bean first, whatever the
  // method order.
  @Bean
  public DiffActivityClassConverter diffActivityClassConverter(
      TypeService typeService, DiffActivityClassParameterConverter diffActivityClassParameterConverter) {
    return new DiffActivityClassConverter(typeService, diffActivityClassParameterConverter);
  }

  @Bean
  public DiffActivityClassParameterConverter diffActivityClassParameterConverter(TypeService typeService) {
    return new DiffActivityClassParameterConverter(typeService);
  }

  // Under default singleton scope, the node, special-node and schedule converters all receive this
  // same timer converter instance.
  @Bean
  public DiffProcessNodeTimerConverter diffProcessNodeTimerConverter(TypeService typeService) {
    return new DiffProcessNodeTimerConverter(typeService);
  }

  @Bean
  public DiffProcessNodeEventConverter diffProcessNodeEventConverter(TypeService typeService) {
    return new DiffProcessNodeEventConverter(typeService);
  }

  // Reuses the activity-class, timer, event and other-data beans from this class and takes the
  // deadline converter from the imported configurations.
  @Bean
  public DiffProcessNodeSpecialNodeConverter diffProcessNodeSpecialNodeConverter(
      DiffActivityClassConverter activityClassConverter,
      DiffProcessDeadlineConverter deadlineConverter,
      DiffProcessNodeTimerConverter timerConverter,
      DiffProcessNodeEventConverter eventConverter,
      DiffProcessNodeOtherDataConverter otherDataConverter,
      TypeService typeService) {
    return new DiffProcessNodeSpecialNodeConverter(activityClassConverter, deadlineConverter, timerConverter,
        eventConverter, otherDataConverter, typeService);
  }

  // Built on the timer converter, so a node's schedule renders in the same form as a timer.
  @Bean
  public DiffProcessNodeScheduleConverter diffProcessNodeScheduleConverter(
      DiffProcessNodeTimerConverter timerConverter, TypeService typeService) {
    return new DiffProcessNodeScheduleConverter(timerConverter, typeService);
  }

  // Among the beans declared here, only the special-node converter takes this one.
  @Bean
  public DiffProcessNodeOtherDataConverter diffProcessNodeOtherDataConverter(TypeService typeService) {
    return new DiffProcessNodeOtherDataConverter(typeService);
  }
}
