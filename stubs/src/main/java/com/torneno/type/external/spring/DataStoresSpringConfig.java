/* Stand-in for the host: provides the data store configurations. */
package com.torneno.type.external.spring;

import com.torneno.type.external.config.DataStoreConfigRepository;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DataStoresSpringConfig {
  @Bean
  public DataStoreConfigRepository dataStoreConfigRepository() {
    return new DataStoreConfigRepository();
  }
}
