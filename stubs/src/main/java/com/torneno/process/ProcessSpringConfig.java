/* Stand-in for the host: the process design service. */
package com.torneno.process;

import com.torneno.process.design.ExtendedProcessDesignService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProcessSpringConfig {
  @Bean
  public ExtendedProcessDesignService processDesignService() {
    return new ExtendedProcessDesignService();
  }
}
