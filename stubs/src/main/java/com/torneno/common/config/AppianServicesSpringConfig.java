/* Stand-in for the host: the group, group type and report (UI container) services. */
package com.torneno.common.config;

import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.GroupTypeService;
import com.torneno.uicontainer.service.UiContainerService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppianServicesSpringConfig {
  @Bean
  public GroupService groupService() {
    return new GroupService();
  }

  @Bean
  public GroupTypeService groupTypeService() {
    return new GroupTypeService();
  }

  @Bean
  public UiContainerService uiContainerService() {
    return new UiContainerService();
  }
}
