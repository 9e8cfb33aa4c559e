/* Stand-in for the host: provides the plug-in configuration service. */
package com.torneno.plugins;

import com.torneno.plugins.cfg.PluginConfigurationService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(TypeSpringConfig.class)
public class DeployPluginSpringConfig {
  @Bean
  public PluginConfigurationService pluginConfigurationService(TypeService typeService) {
    return new PluginConfigurationService(typeService);
  }
}
