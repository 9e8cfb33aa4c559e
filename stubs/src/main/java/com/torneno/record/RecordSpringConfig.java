/* Stand-in for the host: the record module's beans that this module uses. */
package com.torneno.record;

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
}
