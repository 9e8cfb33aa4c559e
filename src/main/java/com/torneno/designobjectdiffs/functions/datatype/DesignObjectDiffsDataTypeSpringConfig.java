/*
 * Spring configuration that builds the GetXsdTextForDatatype function from TypeService and
 * ServiceContextProvider beans. It registers that function under its FN_ID in a FunctionSupplier.
 * Those two beans are resolved from the context, which also includes the imported type and shared
 * configurations.
 */
package com.torneno.designobjectdiffs.functions.datatype;

import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
  TypeSpringConfig.class,
  AppianSharedSpringConfig.class
})
public class DesignObjectDiffsDataTypeSpringConfig {

  @Bean
  public FunctionSupplier dataTypeFunctions(GetXsdTextForDatatype getXsdTextForDatatype) {
    // A single-entry map from the function id to the function instance.
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(GetXsdTextForDatatype.FN_ID, getXsdTextForDatatype)
        .build();

    return new FunctionSupplier(functions);
  }

  @Bean
  public GetXsdTextForDatatype getXsdTextForDatatype(TypeService typeService, ServiceContextProvider serviceContextProvider) {
    return new GetXsdTextForDatatype(typeService, serviceContextProvider);
  }
}
