/*
 * Spring configuration for the process model diff features. It bundles four expression functions
 * into one FunctionSupplier. It also defines the two connected-environment handlers that serve a
 * model's latest published version to other environments, and the loader that calls those handlers
 * remotely. The two model-returning functions share the DiffProcessModelConverter and
 * ProcessDesignService beans. Both handlers share ProcessDesignService and ServiceContextProvider.
 */
package com.torneno.designobjectdiffs.functions.processmodel;

import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.connectedenvironments.ConnectedEnvironmentsService;
import com.torneno.connectedenvironments.ConnectedEnvironmentsServiceSpringConfig;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverter;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterSpringConfig;
import com.torneno.process.ProcessSpringConfig;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;

@Configuration
@Import({ProcessSpringConfig.class, DiffProcessModelConverterSpringConfig.class,
        ConnectedEnvironmentsServiceSpringConfig.class, TypeSpringConfig.class,
        AppianSharedSpringConfig.class})
public class DesignObjectDiffsProcessModelSpringConfig {
    // Spring injects the four function beans defined below, and each is mapped under its own
    // FN_ID. A repeated id would make build fail at startup.
    @Bean
    FunctionSupplier dodProcessModelFunctions(
            GetProcessModelVersion getProcessModelVersion,
            GetProcessModelLatestVersion getProcessModelLatestVersion,
            GetProcessEmailSenderFromValue getProcessEmailSenderFromValue,
            TechnicalToFriendlyNodeType technicalToFriendlyNodeType) {
        ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
                .put(GetProcessModelVersion.FN_ID, getProcessModelVersion)
                .put(GetProcessModelLatestVersion.FN_ID, getProcessModelLatestVersion)
                .put(GetProcessEmailSenderFromValue.FN_ID,
                        getProcessEmailSenderFromValue)
                .put(TechnicalToFriendlyNodeType.FN_ID, technicalToFriendlyNodeType)
                .build();

        return new FunctionSupplier(functions);
    }

    @Bean
    public GetProcessModelVersion getProcessModelVersion(
            DiffProcessModelConverter diffProcessModelConverter,
            ProcessDesignService processDesignService) {
        return new GetProcessModelVersion(diffProcessModelConverter, processDesignService);
    }

    // The legacy handler extends this class, so two beans have this type. @Primary makes this one
    // the choice when a single GetProcessModelLatestVersionFromConnEnvHandler is injected by type.
    @Bean
    @Primary
    public GetProcessModelLatestVersionFromConnEnvHandler getProcessModelLatestVersionFromConnEnvHandler(
            ServiceContextProvider serviceContextProvider,
            ProcessDesignService processDesignService) {
        return new GetProcessModelLatestVersionFromConnEnvHandler(serviceContextProvider, processDesignService);
    }

    // Same behaviour under the legacy id, so environments that call only the legacy id are still
    // served.
    @Bean
    public GetProcessModelLatestVersionFromConnEnvLegacyHandler getProcessModelLatestVersionFromConnEnvLegacyHandler(
            ServiceContextProvider serviceContextProvider,
            ProcessDesignService processDesignService) {
        return new GetProcessModelLatestVersionFromConnEnvLegacyHandler(serviceContextProvider, processDesignService);
    }

    // The loader sends requests to a remote environment's copies of the two handlers above. It
    // picks the id based on whether the remote reports the newer feature.
    @Bean
    public ConnectedEnvironmentProcessModelLoaderImpl getConnectedEnvironmentProcessModelLoaderImpl(
            ConnectedEnvironmentsService connectedEnvironmentsService,
            ServiceContextProvider serviceContextProvider,
            TypeService typeService) {
        return new ConnectedEnvironmentProcessModelLoaderImpl(connectedEnvironmentsService,
                serviceContextProvider, typeService);
    }


    @Bean
    public GetProcessModelLatestVersion getProcessModelLatestVersion(
            DiffProcessModelConverter diffProcessModelConverter,
            ProcessDesignService processDesignService) {
        return new GetProcessModelLatestVersion(diffProcessModelConverter, processDesignService);
    }

    // Takes no injected services; it reads the email address configuration itself each time it is
    // evaluated.
    @Bean
    public GetProcessEmailSenderFromValue getProcessEmailSenderFromValue() {
        return new GetProcessEmailSenderFromValue();
    }

    @Bean
    public TechnicalToFriendlyNodeType technicalToFriendlyNodeType() {
        return new TechnicalToFriendlyNodeType();
    }
}
