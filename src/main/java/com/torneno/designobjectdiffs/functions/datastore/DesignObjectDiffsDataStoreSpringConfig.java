/*
 * Spring configuration that builds the ReadDataStoreByUuid function from a
 * DiffDataStoreDtoConverter and a DataStoreConfigRepository bean. It registers that function under
 * its FN_ID in a FunctionSupplier, so it can be found by id. The two imported configurations are
 * part of the same context from which those constructor dependencies are resolved.
 */
package com.torneno.designobjectdiffs.functions.datastore;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.designobjectdiffs.converters.datastore.DiffDataStoreConverterSpringConfig;
import com.torneno.designobjectdiffs.converters.datastore.DiffDataStoreDtoConverter;
import com.torneno.type.external.config.DataStoreConfigRepository;
import com.torneno.type.external.spring.DataStoresSpringConfig;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
  DataStoresSpringConfig.class,
  DiffDataStoreConverterSpringConfig.class
})

public class DesignObjectDiffsDataStoreSpringConfig {

  @Bean
  public FunctionSupplier dataStoreFunctions(ReadDataStoreByUuid readDataStoreByUuid) {
   
    // Maps the function id to the single shared function instance; ImmutableMap rejects a
    // duplicate key at build time.
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(ReadDataStoreByUuid.FN_ID, readDataStoreByUuid)
        .build();

    return new FunctionSupplier(functions);
  }

  @Bean
  public ReadDataStoreByUuid readDataStoreByUuid(DiffDataStoreDtoConverter diffDataStoreDtoConverter, 
      DataStoreConfigRepository dataStoreConfigRepository) {
    return new ReadDataStoreByUuid(diffDataStoreDtoConverter, dataStoreConfigRepository);
  }
}
