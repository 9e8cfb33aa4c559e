/*
 * Spring configuration that wires the process-model converter. It imports the configurations that
 * supply the node and form converters, the shared deadline and assignment converters, the
 * display-name, type and portal beans. It also defines the model converter itself plus the
 * variable and alerts converters. Spring resolves each bean method's parameters by type from these
 * contexts, so the model converter receives all its collaborators without manual construction.
 */
package com.torneno.designobjectdiffs.converters.processmodel;

import com.torneno.ap2.SuiteapiPortalSpringConfig;
import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.designobjectdiffs.converters.processmodel.form.DiffProcessFormConverter;
import com.torneno.designobjectdiffs.converters.processmodel.form.DiffProcessFormConverterSpringConfig;
import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeAssignmentConverter;
import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeConnectionConverter;
import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeConverter;
import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeConverterSpringConfig;
import com.torneno.designobjectdiffs.functions.displayname.DesignObjectDiffsDisplaySpringConfig;
import com.torneno.designobjectdiffs.functions.displayname.UserOrGroupDisplayName;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
  DesignObjectDiffsDisplaySpringConfig.class,
  DiffProcessNodeConverterSpringConfig.class,
  DiffProcessFormConverterSpringConfig.class,
  DiffProcessSharedConverterSpringConfig.class,
  TypeSpringConfig.class,
  SuiteapiPortalSpringConfig.class
})
public class DiffProcessModelConverterSpringConfig
{
  // Arguments must follow the constructor's parameter order. The deadline and assignment
  // converters come from the shared configuration imported above.
  @Bean
  public DiffProcessModelConverter diffProcessModelConverter(
      final DiffProcessNodeConnectionConverter diffProcessNodeConnectionConverter,
      final DiffProcessVariableConverter diffProcessVariableConverter,
      final DiffProcessNodeConverter diffProcessNodeConverter,
      final DiffProcessFormConverter diffProcessFormConverter,
      final DiffProcessDeadlineConverter diffProcessDeadlineConverter,
      final DiffProcessAlertsConverter diffProcessAlertsConverter,
      final DiffProcessNodeAssignmentConverter diffProcessNodeAssignmentConverter,
      final TypeService typeService,
      final SiteLocaleSettingsProvider siteLocaleSettingsProvider) {
    return new DiffProcessModelConverter(diffProcessNodeConnectionConverter, diffProcessVariableConverter,
        diffProcessNodeConverter, diffProcessFormConverter, diffProcessDeadlineConverter, diffProcessAlertsConverter,
        diffProcessNodeAssignmentConverter, typeService, siteLocaleSettingsProvider);
  }

  // Needs only the type service; the model converter bean above receives it.
  @Bean
  public DiffProcessVariableConverter diffProcessVariableConverter(
      final TypeService typeService) {
    return new DiffProcessVariableConverter(typeService);
  }

  // Also takes the user-or-group display-name bean, which the imported display configuration
  // supplies.
  @Bean
  public DiffProcessAlertsConverter diffProcessAlertsConverter(
      final UserOrGroupDisplayName userOrGroupDisplayName,
      final TypeService typeService) {
    return new DiffProcessAlertsConverter(userOrGroupDisplayName, typeService);
  }
}
