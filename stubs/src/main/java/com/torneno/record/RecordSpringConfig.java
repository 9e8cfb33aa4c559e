/* Stand-in for the host: the record module's beans that this module uses. */
package com.torneno.record;

import com.torneno.record.service.RecordTypeDefinitionService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.record.ui.OpaqueUrlBuilderImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RecordSpringConfig {
  @Bean
  public OpaqueUrlBuilder opaqueUrlBuilder() {
    return new OpaqueUrlBuilderImpl();
  }

  @Bean
  public RecordTypeService recordTypeService() {
    return new RecordTypeService();
  }

  @Bean
  public RecordTypeDefinitionService recordTypeDefinitionService() {
    return new RecordTypeDefinitionService();
  }
}
