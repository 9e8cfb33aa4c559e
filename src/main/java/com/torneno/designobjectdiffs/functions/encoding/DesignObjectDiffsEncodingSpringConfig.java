package com.torneno.designobjectdiffs.functions.encoding;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.record.RecordSpringConfig;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({TypeSpringConfig.class, RecordSpringConfig.class})
public class DesignObjectDiffsEncodingSpringConfig {

    // Collects the four encoding functions into one FunctionSupplier keyed by each function's
    // FN_ID.
    @Bean
    FunctionSupplier encodingFunctions(
            DecodeDiffUrl decodeDiffUrl,
            DodFromJson dodFromJson,
            DodToJson dodToJson,
            EncodeDiffUrl encodeDiffUrl) {

        // Guava's ImmutableMap builder throws on duplicate keys at build time, so every FN_ID
        // registered here must stay distinct.
        ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
                .put(DecodeDiffUrl.FN_ID, decodeDiffUrl)
                .put(DodFromJson.FN_ID, dodFromJson)
                .put(DodToJson.FN_ID, dodToJson)
                .put(EncodeDiffUrl.FN_ID, encodeDiffUrl)
                .build();

        return new FunctionSupplier(functions);
    }

    // Each function is also its own bean, which lets the container pass it into encodingFunctions.
    // The URL functions share one OpaqueUrlBuilder and the JSON functions one TypeService, all
    // resolved from the context into which TypeSpringConfig and RecordSpringConfig are imported.
    @Bean
    public DecodeDiffUrl decodeDiffUrl(OpaqueUrlBuilder opaqueUrlBuilder) {
        return new DecodeDiffUrl(opaqueUrlBuilder);
    }
    
    @Bean
    public EncodeDiffUrl encodeDiffUrl(OpaqueUrlBuilder opaqueUrlBuilder) {
        return new EncodeDiffUrl(opaqueUrlBuilder);
    }

    @Bean
    public DodToJson dodToJson(TypeService typeService) {
        return new DodToJson(typeService);
    }

    @Bean
    public DodFromJson dodFromJson(TypeService typeService) {
        return new DodFromJson(typeService);
    }
}
