/*
 * Registers the document text function as an expression function: the GetTextContent bean, built
 * from the legacy service provider, goes into a one-entry map keyed by its function id, and that
 * map is wrapped in a FunctionSupplier.
 */
package com.torneno.designobjectdiffs.functions.document;

import com.torneno.common.config.AppianLegacyServicesSpringConfig;
import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.google.common.collect.ImmutableMap;
import com.ibm.icu.text.CharsetDetector;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({AppianLegacyServicesSpringConfig.class})
public class DesignObjectDiffsDocumentSpringConfig {

    @Bean
    public FunctionSupplier documentFunctions(GetTextContent getTextContent) {
        ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
                .put(GetTextContent.FN_ID, getTextContent)
                .build();

        return new FunctionSupplier(functions);
    }

    @Bean
    public GetTextContent getTextContent(LegacyServiceProvider legacyServiceProvider) {
        // A constructor reference is passed instead of one detector, so each charset detection
        // gets a new CharsetDetector and no detector state is shared between calls.
        return new GetTextContent(legacyServiceProvider, CharsetDetector::new);
    }
}
