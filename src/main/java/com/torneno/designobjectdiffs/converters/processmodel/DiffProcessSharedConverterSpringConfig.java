/*
 * Defines the deadline and node-assignment converters, both built from the imported type service,
 * so other configurations can share them.
 */
package com.torneno.designobjectdiffs.converters.processmodel;

import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeAssignmentConverter;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(TypeSpringConfig.class)
public class DiffProcessSharedConverterSpringConfig
{
  @Bean
  public DiffProcessDeadlineConverter diffProcessDeadlineConverter(
      final TypeService typeService) {
    return new DiffProcessDeadlineConverter(typeService);
  }

  /**
   * Package-private, but Spring still registers the bean.
   */
  @Bean
  DiffProcessNodeAssignmentConverter diffProcessNodeAssignmentConverter(
      final TypeService typeService) {
    return new DiffProcessNodeAssignmentConverter(typeService);
  }
}
