/* Stand-in for the host: provides the design object search service. */
package com.torneno.ix.spring;

import com.torneno.ix.analysis.index.DesignObjectSearchService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class IxSpringConfig {
  @Bean
  public DesignObjectSearchService designObjectSearchService() {
    return new DesignObjectSearchService();
  }
}
