/*
 * Exposes a Spring bean that registers the dod_diffUi_latency special function, mapping its id to
 * the factory that builds DiffUiLatency nodes.
 */
package com.torneno.designobjectdiffs.monitoring;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.tree.SpecialFactory;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;

public class DesignObjectDiffsMonitoringSpringConfig {


    @Bean
    public SpecialFunctionSupplier designObjectDiffsMonitoringSpecialFunctionSupplier() {
        // The builder throws on duplicate keys, so each id may be added only once.
        ImmutableMap<Id, SpecialFactory> functions = ImmutableMap.<Id, SpecialFactory>builder()
            .put(DiffUiLatency.FN_ID, DiffUiLatency.getSpecialFactory())
            .build();

        return new SpecialFunctionSupplier(functions);
    }
}
