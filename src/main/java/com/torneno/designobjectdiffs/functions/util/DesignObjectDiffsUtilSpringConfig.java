/*
 * Spring configuration that registers this module's expression functions, nine in all, in one
 * FunctionSupplier keyed by each function's FN_ID. It imports ExpressionsFunctionsSpringConfig so
 * the base expression function setup loads with it. Each function is created once here and the
 * same instance serves every call to its id.
 */
package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.ExpressionsFunctionsSpringConfig;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.fn.sail.GetValuesFromMapOrDictionary;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
    ExpressionsFunctionsSpringConfig.class
})
public class DesignObjectDiffsUtilSpringConfig {

  @Bean
  FunctionSupplier dodUtilFunctions() {
    // Guava's ImmutableMap builder rejects duplicate keys at build(), so two functions sharing an
    // FN_ID would fail bean creation.
    ImmutableMap< Id, Function > functions = ImmutableMap.< Id, Function >builder()
        .put( GetValuesFromMapOrDictionary.FN_ID, new GetValuesFromMapOrDictionary() )
        .put( AddUniqueIdToListOfObjects.FN_ID, new AddUniqueIdToListOfObjects() )
        .put( ListToMap.FN_ID, new ListToMap() )
        .put( CompareDiffFieldsFunction.FN_ID, new CompareDiffFieldsFunction() )
        .put( MatchUniqueStrings.FN_ID, new MatchUniqueStrings() )
        .put( DodFriendlyNameForType.FN_ID, new DodFriendlyNameForType() )
        .put( DodFriendlyNameForTypeByUuid.FN_ID, new DodFriendlyNameForTypeByUuid() )
        .put( DodFriendlyNameForTypeScalar.FN_ID, new DodFriendlyNameForTypeScalar() )
        .put( GetTypeIdFromTypeLabel.FN_ID, new GetTypeIdFromTypeLabel() )
        .build();
    return new FunctionSupplier( functions );
  }

}
