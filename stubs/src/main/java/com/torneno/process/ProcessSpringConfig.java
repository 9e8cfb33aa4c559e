/* Stand-in for the host: the process design service. */
package com.torneno.process;

import com.torneno.suiteapi.process.ProcessDesignService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProcessSpringConfig {
  @Bean
  public ProcessDesignService processDesignService() {
    return new ProcessDesignService();
  }
}
