/*
 * Wires the grid diff function and its collaborators into Spring. One LineBasedDiffer bean is
 * shared by both grid diff creators, and both creators are injected into GridDiffInternal. That
 * function is then published through a FunctionSupplier under its own id.
 */
package com.torneno.designobjectdiffs.functions.grid;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.designobjectdiffs.functions.grid.line.LineBasedDiffer;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.google.common.collect.ImmutableMap;

import name.fraser.neil.plaintext.LineBasedDifferImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(TypeSpringConfig.class)
public class DesignObjectDiffsGridSpringConfig {

  @Bean
  public LineBasedDiffer lineBasedDiffer() {
    return new LineBasedDifferImpl();
  }

  @Bean
  public KeyValueBasedGridDiffCreator keyValueBasedGridDiffCreator(TypeService typeService,
      LineBasedDiffer lineBasedDiffer) {
    // Both creators receive the same TypeService and LineBasedDiffer instances from the context,
    // which imports TypeSpringConfig.
    return new KeyValueBasedGridDiffCreatorImpl(typeService, lineBasedDiffer);
  }

  @Bean
  public ItemBasedGridDiffCreator itemBasedGridDiffCreator(TypeService typeService,
      LineBasedDiffer lineBasedDiffer) {
    return new ItemBasedGridDiffCreatorImpl(typeService, lineBasedDiffer);
  }

  @Bean
  FunctionSupplier gridFunctions(GridDiffInternal gridDiffInternal) {
    // The map has a single entry, so GridDiffInternal is the only function this supplier exposes.
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(GridDiffInternal.FN_ID, gridDiffInternal)
        .build();
    return new FunctionSupplier(functions);
  }

  @Bean
  public GridDiffInternal gridDiffInternal(KeyValueBasedGridDiffCreator keyValueBasedGridDiffCreator,
      ItemBasedGridDiffCreator itemBasedGridDiffCreator) {
    return new GridDiffInternal(keyValueBasedGridDiffCreator, itemBasedGridDiffCreator);
  }

}
