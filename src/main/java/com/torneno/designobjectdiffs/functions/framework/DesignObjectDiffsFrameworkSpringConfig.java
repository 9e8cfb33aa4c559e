/*
 * A Spring configuration that registers the diff framework's expression functions with the engine.
 * The special function is registered through its factory, and each plain function is registered as
 * a singleton bean keyed by its FN_ID. It also builds LogDiffMetrics from every
 * DiffMetricsProvider bean, including the handler and getObject metric functions defined here. The
 * display-name configuration is imported so its beans join the same context.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.designobjectdiffs.functions.displayname.DesignObjectDiffsDisplaySpringConfig;
import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(value = {DesignObjectDiffsDisplaySpringConfig.class})
public class DesignObjectDiffsFrameworkSpringConfig
{
  // The special function is mapped to its SpecialFactory, not to a bean, so the engine gets a new
  // instance from the factory for each use.
  @Bean
  SpecialFunctionSupplier frameworkFunctions() {
    ImmutableMap<Id,SpecialFactory> functions = ImmutableMap.<Id,SpecialFactory>builder()
        .put(AsDiffGetObjectFunction.FN_ID, AsDiffGetObjectFunction.getSpecialFactory())
        .build();

    return new SpecialFunctionSupplier(functions);
  }

  @Bean
  FunctionSupplier frameworkDiffFunctions(AddDiffMetricForHandler addDiffMetricForHandler, LogDiffMetrics logDiffMetrics,
      LogFieldDiffExceptionFunction logFieldDiffExceptionFunction, LogLastDiffExceptionFunction logLastDiffExceptionFunction,
      TraverseObjectForUuidsFunction traverseObjectForUuidsFunction,
      ShouldForceStatelessMode shouldForceStatelessMode) {

    // Each id maps to the injected bean. Guava's builder throws at build() if two functions share
    // an id.
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id,Function>builder()
        .put(AddDiffMetricForHandler.FN_ID, addDiffMetricForHandler)
        .put(LogDiffMetrics.FN_ID, logDiffMetrics)
        .put(LogFieldDiffExceptionFunction.FN_ID, logFieldDiffExceptionFunction)
        .put(LogLastDiffExceptionFunction.FN_ID, logLastDiffExceptionFunction)
        .put(TraverseObjectForUuidsFunction.FN_ID, traverseObjectForUuidsFunction)
        .put(ShouldForceStatelessMode.FN_ID, shouldForceStatelessMode)
        .build();

    return new FunctionSupplier(functions);
  }

  @Bean
  public LogFieldDiffExceptionFunction logFieldDiffExceptionFunction() {
    return new LogFieldDiffExceptionFunction();
  }

  @Bean
  public LogLastDiffExceptionFunction logLastDiffExceptionFunction() {
    return new LogLastDiffExceptionFunction();
  }

  @Bean
  public TraverseObjectForUuidsFunction traverseObjectForUuidsFunction() {
    return new TraverseObjectForUuidsFunction();
  }

  @Bean
  public ShouldForceStatelessMode shouldForceStatelessMode() {
    return new ShouldForceStatelessMode();
  }

  // This instance is not what the engine evaluates. As a DiffMetricsProvider it joins the list
  // given to LogDiffMetrics, and since its counter keys come from its class, it reads the counters
  // the engine's instances write.
  @Bean
  public AsDiffGetObjectFunction asDiffGetObjectFunction() {
    return new AsDiffGetObjectFunction();
  }

  // Spring injects every DiffMetricsProvider bean in the context as this list, so a new provider
  // bean is picked up without changing this method.
  @Bean
  public LogDiffMetrics logDiffMetrics(List<DiffMetricsProvider> diffMetricsProviders) {
    return new LogDiffMetrics(diffMetricsProviders);
  }

  @Bean
  public AddDiffMetricForHandler addDiffMetricForHandler() {
    return new AddDiffMetricForHandler();
  }
}
