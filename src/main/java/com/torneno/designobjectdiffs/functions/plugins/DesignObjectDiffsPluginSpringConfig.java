/*
 * Spring configuration that publishes the plugin-lookup expression function. Spring builds
 * GetPluginInfoByKey with the context's PluginConfigurationService, then passes that same bean to
 * pluginDiffFunctions, which maps it under its FN_ID in a FunctionSupplier.
 */
package com.torneno.designobjectdiffs.functions.plugins;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.plugins.DeployPluginSpringConfig;
import com.torneno.plugins.cfg.PluginConfigurationService;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(DeployPluginSpringConfig.class)
public class DesignObjectDiffsPluginSpringConfig {

  @Bean
  public GetPluginInfoByKey getPluginInfoByKey(PluginConfigurationService pluginConfigurationService) {
    return new GetPluginInfoByKey(pluginConfigurationService);
  }

  @Bean
  FunctionSupplier pluginDiffFunctions(
      GetPluginInfoByKey getPluginInfoByKey) {
    // ImmutableMap's builder throws on a duplicate key when build is called, so every function
    // added to this map needs its own Id.
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(GetPluginInfoByKey.FN_ID, getPluginInfoByKey).build();
    return new FunctionSupplier(functions);
  }
}
