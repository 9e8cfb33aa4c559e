/* Stand-in for the host: provides what connected-environment handlers are given. */
package com.torneno.connectedenvironments;

import com.torneno.connectedenvironments.persistence.ConnectedEnvironmentsServiceProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ConnectedEnvironmentsServiceProviderSpringConfig {
  @Bean
  public ConnectedEnvironmentsServiceProvider connectedEnvironmentsServiceProvider() {
    return new ConnectedEnvironmentsServiceProvider();
  }
}
