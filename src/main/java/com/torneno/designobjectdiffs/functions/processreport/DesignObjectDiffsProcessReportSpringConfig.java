/*
 * Creates the ReadProcessReportByUuid function from an injected LegacyServiceProvider and exposes
 * it through a FunctionSupplier keyed by the function's FN_ID. Spring passes the function bean
 * into the supplier bean, so the supplier holds that same instance.
 */
package com.torneno.designobjectdiffs.functions.processreport;

import com.torneno.common.config.AppianLegacyServicesSpringConfig;
import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ AppianLegacyServicesSpringConfig.class})
public class DesignObjectDiffsProcessReportSpringConfig {

  @Bean
  public FunctionSupplier processReportFunctions(ReadProcessReportByUuid readProcessReportByUuid) {
    // Guava's builder rejects duplicate keys at build(), so registering a second function under
    // the same Id would fail when the context starts.
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(ReadProcessReportByUuid.FN_ID, readProcessReportByUuid)
        .build();

    return new FunctionSupplier(functions);
  }

  @Bean
  public ReadProcessReportByUuid readProcessReportByUuid(LegacyServiceProvider legacyServiceProvider) {
    return new ReadProcessReportByUuid(legacyServiceProvider);
  }
}
