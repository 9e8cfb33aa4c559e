/* Stand-in for the host: the host's own expression functions and the registry of every function supplier. */
package com.torneno.core.expr.fn;

import com.torneno.core.expr.FunctionRegistry;

import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExpressionsFunctionsSpringConfig {
  @Bean
  public FunctionRegistry functionRegistry(ObjectProvider<FunctionSupplier> functionSuppliers,
      ObjectProvider<SpecialFunctionSupplier> specialFunctionSuppliers) {
    return new FunctionRegistry(functionSuppliers, specialFunctionSuppliers);
  }
}
