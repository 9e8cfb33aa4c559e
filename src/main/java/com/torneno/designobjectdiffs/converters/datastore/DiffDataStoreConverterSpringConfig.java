/*
 * Registers DiffDataStoreDtoConverter as a Spring bean, with its TypeService taken from the
 * imported type config.
 */
package com.torneno.designobjectdiffs.converters.datastore;

import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(TypeSpringConfig.class)
public class DiffDataStoreConverterSpringConfig {

		@Bean
		public DiffDataStoreDtoConverter diffDataStoreDtoConverter(final TypeService typeService){
				return new DiffDataStoreDtoConverter(typeService);
		}



}
