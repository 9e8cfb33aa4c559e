/* Stand-in for the host: provides the group service. */
package com.torneno.ag;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AgSpringConfig {
  @Bean
  public ExtendedGroupService extendedGroupService() {
    return new ExtendedGroupService();
  }
}
