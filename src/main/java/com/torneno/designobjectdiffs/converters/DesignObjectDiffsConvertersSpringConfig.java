/*
 * Groups the data-store and process-model converter configs so that one import registers both sets
 * of converter beans.
 */
package com.torneno.designobjectdiffs.converters;

import com.torneno.designobjectdiffs.converters.datastore.DiffDataStoreConverterSpringConfig;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterSpringConfig;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({DiffDataStoreConverterSpringConfig.class
       , DiffProcessModelConverterSpringConfig.class
})
public class DesignObjectDiffsConvertersSpringConfig {

}
