/* Stand-in for the host: provides the connected environments service. */
package com.torneno.connectedenvironments;

import com.torneno.connectedenvironments.handler.ConnectedEnvironmentsHandler;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ConnectedEnvironmentsServiceSpringConfig {
  @Bean
  public ConnectedEnvironmentsService connectedEnvironmentsService(ObjectProvider<ConnectedEnvironmentsHandler> handlers) {
    return new ConnectedEnvironmentsService(handlers);
  }
}
