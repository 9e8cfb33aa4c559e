/*
 * Collects the design object diff display-name functions into one FunctionSupplier for the
 * expression engine. The imported configurations supply the services, repositories and providers
 * that the functions' constructors take. Each function is built as its own bean, and all
 * twenty-four are then injected into displayNameFunctions, which keys each by its FN_ID constant.
 * A function reaches this supplier only if it has both a bean method here and an entry in that
 * map.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.ag.AgSpringConfig;
import com.torneno.ag.ExtendedGroupService;
import com.torneno.ap2.SuiteapiPortalSpringConfig;
import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.common.config.AppianLegacyServicesSpringConfig;
import com.torneno.common.config.AppianServicesSpringConfig;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.process.ProcessSpringConfig;
import com.torneno.record.RecordSpringConfig;
import com.torneno.record.service.RecordTypeDefinitionService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.sites.SitesSpringConfig;
import com.torneno.sites.backend.SiteService;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.GroupTypeService;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.torneno.type.external.config.DataStoreConfigRepository;
import com.torneno.type.external.spring.DataStoresSpringConfig;
import com.torneno.uicontainer.service.UiContainerService;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;

/**
 * Imports these configurations into the same context so their beans can satisfy the parameters of
 * the factory methods below; a parameter type that no bean provides stops the context from
 * starting.
 */
@Configuration
@Import({
        AgSpringConfig.class,
        TypeSpringConfig.class,
        AppianServicesSpringConfig.class,
        SitesSpringConfig.class,
        ProcessSpringConfig.class,
        DataStoresSpringConfig.class,
        AppianLegacyServicesSpringConfig.class,
        RecordSpringConfig.class,
        AppianSharedSpringConfig.class,
        SuiteapiPortalSpringConfig.class
})
public class DesignObjectDiffsDisplaySpringConfig {
    // Spring resolves each parameter by type from the beans declared below, so bean method names
    // such as portalPageDisplayName or eventByUuidDisplayName need not match these parameter names
    // while each type has a single unambiguous candidate.
    @Bean
    FunctionSupplier displayNameFunctions(
            ContentByUuidDisplayName contentByUuidDisplayName,
            ContentDisplayName contentDisplayName,
            DataStoreAndEntityByUuidDisplayName dataStoreAndEntityByUuidDisplayName,
            GroupByUuidDisplayName groupByUuidDisplayName,
            GroupDisplayName groupDisplayName,
            GroupTypeDisplayName groupTypeDisplayName,
            ProcessModelByUuidDisplayName processModelByUuidDisplayName,
            ProcessModelDisplayName processModelDisplay,
            ProcessModelFolderDisplayName processModelFolderDisplay,
            RecordTypeByUuidDisplayName recordTypeByUuidDisplayName,
            RecordTypeDisplayName recordTypeDisplay,
            RecordTypeReferenceDisplayName recordTypeReferenceDisplayName,
            RecordSourceFieldByUuidDisplayName recordSourceFieldByUuidDisplayName,
            UserOrGroupDisplayName userOrGroupDisplayName,
            DocumentOrFolderDisplayName documentOrFolderDisplay,
            ReportByUuidDisplayName reportByUuidDisplayName,
            ReportDisplayName reportDisplay,
            SiteDisplayName siteDisplay,
            ConstantDataStoreEntityDisplayName constantDataStoreEntityDisplayName,
            ProcessDisplayName processDisplayName,
            DataStoreEntityDisplayName dataStoreEntityDisplayName,
            PageDisplayName pageDisplayName,
            ProcessModelEventByUuidDisplayName processModelEventByUuidDisplayName,
            RecordRelationshipByUuidDisplayName recordRelationshipByUuidDisplayName) {
      // Guava's builder rejects duplicate keys when build() runs, so two functions sharing an
      // FN_ID make this bean fail instead of one silently replacing the other.
      ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
              .put(ConstantDataStoreEntityDisplayName.FN_ID, constantDataStoreEntityDisplayName)
              .put(ContentByUuidDisplayName.FN_ID, contentByUuidDisplayName)
              .put(ContentDisplayName.FN_ID, contentDisplayName)
              .put(DataStoreAndEntityByUuidDisplayName.FN_ID, dataStoreAndEntityByUuidDisplayName)
              .put(DataStoreEntityDisplayName.FN_ID, dataStoreEntityDisplayName)
              .put(DocumentOrFolderDisplayName.FN_ID, documentOrFolderDisplay)
              .put(ProcessModelEventByUuidDisplayName.FN_ID, processModelEventByUuidDisplayName)
              .put(GroupDisplayName.FN_ID, groupDisplayName)
              .put(GroupByUuidDisplayName.FN_ID, groupByUuidDisplayName)
              .put(GroupTypeDisplayName.FN_ID, groupTypeDisplayName)
              .put(PageDisplayName.FN_ID, pageDisplayName)
              .put(ProcessModelByUuidDisplayName.FN_ID, processModelByUuidDisplayName)
              .put(ProcessModelDisplayName.FN_ID, processModelDisplay)
              .put(ProcessModelFolderDisplayName.FN_ID, processModelFolderDisplay)
              .put(ProcessDisplayName.FN_ID, processDisplayName)
              .put(RecordTypeDisplayName.FN_ID, recordTypeDisplay)
              .put(RecordTypeByUuidDisplayName.FN_ID, recordTypeByUuidDisplayName)
              .put(RecordTypeReferenceDisplayName.FN_ID, recordTypeReferenceDisplayName)
              .put(RecordSourceFieldByUuidDisplayName.FN_ID, recordSourceFieldByUuidDisplayName)
              .put(ReportByUuidDisplayName.FN_ID, reportByUuidDisplayName)
              .put(ReportDisplayName.FN_ID, reportDisplay)
              .put(SiteDisplayName.FN_ID, siteDisplay)
              .put(UserOrGroupDisplayName.FN_ID, userOrGroupDisplayName)
              .put(RecordRelationshipByUuidDisplayName.FN_ID, recordRelationshipByUuidDisplayName)
              .build();
      // The supplier receives an immutable map, so the set of display-name functions cannot change
      // after this bean is created.
      return new FunctionSupplier(functions);
    }

    // Takes the same LegacyServiceProvider as contentDisplayName, processDisplayName and
    // documentOrFolderDisplayName; with the default singleton scope, all four share one instance.
    @Bean
    public ContentByUuidDisplayName contentByUuidDisplayName(LegacyServiceProvider legacyServiceProvider, TypeService typeService) {
        return new ContentByUuidDisplayName(legacyServiceProvider, typeService);
    }

    // Marked primary so that if more than one bean is assignable to ContentDisplayName, injection
    // by that type picks this one instead of failing as ambiguous.
    @Bean
    @Primary
    public ContentDisplayName contentDisplayName(LegacyServiceProvider legacyServiceProvider, TypeService typeService) {
        return new ContentDisplayName(legacyServiceProvider, typeService);
    }
    
    // The bean name dataStoreAndEntityDisplayName differs from the type's name, which does not
    // matter because displayNameFunctions looks the bean up by type.
    @Bean
    public DataStoreAndEntityByUuidDisplayName dataStoreAndEntityDisplayName(DataStoreConfigRepository repository, TypeService typeService) {
        return new DataStoreAndEntityByUuidDisplayName(repository, typeService);
    }
    
    // Shares the injected ProcessDesignService with the process model, process model by UUID and
    // process model folder functions below.
    @Bean
    public ProcessModelEventByUuidDisplayName eventByUuidDisplayName(ProcessDesignService processDesignService, TypeService typeService) {
        return new ProcessModelEventByUuidDisplayName(processDesignService, typeService);
    }

    @Bean
    public GroupByUuidDisplayName groupByUuidDisplayName(ExtendedGroupService extendedGroupService, TypeService typeService) {
        return new GroupByUuidDisplayName(extendedGroupService, typeService);
    }
    
    @Bean
    public GroupDisplayName groupDisplayName(GroupService groupService, TypeService typeService) {
        return new GroupDisplayName(groupService, typeService);
    }
    
    @Bean
    public GroupTypeDisplayName groupTypeDisplayName(GroupTypeService groupTypeService, TypeService typeService) {
        return new GroupTypeDisplayName(groupTypeService, typeService);
    }

    // PageDisplayName's constructor takes TypeService before ServiceContextProvider, the reverse
    // of this method's parameter order, so the arguments are passed in swapped order.
    @Bean
    public PageDisplayName portalPageDisplayName(ServiceContextProvider serviceContextProvider, TypeService typeService) {
        return new PageDisplayName(typeService, serviceContextProvider);
    }

    @Bean
    public ProcessDisplayName processDisplayName(LegacyServiceProvider legacyServiceProvider, TypeService typeService) {
        return new ProcessDisplayName(legacyServiceProvider, typeService);
    }

    // Unlike the UUID-based process model function below, this constructor also takes
    // SiteLocaleSettingsProvider, placed between the design service and TypeService.
    @Bean
    public ProcessModelDisplayName processModelDisplayName(
            ProcessDesignService processDesignService,
            SiteLocaleSettingsProvider siteLocaleSettingsProvider,
            TypeService typeService) {
        return new ProcessModelDisplayName(processDesignService, siteLocaleSettingsProvider, typeService);
    }

    @Bean
    public ProcessModelByUuidDisplayName processModelByUuidDisplayName(
            ProcessDesignService processDesignService,
            TypeService typeService) {
        return new ProcessModelByUuidDisplayName(processDesignService, typeService);
    }
    
    @Bean
    public ProcessModelFolderDisplayName processModelFolderDisplayName(ProcessDesignService processDesignService, TypeService typeService) {
        return new ProcessModelFolderDisplayName(processDesignService, typeService);
    }
    
    // This bean and the record reference, source field and relationship beans below take
    // RecordTypeDefinitionService as a third argument after TypeService; recordTypeDisplayName is
    // the only record function built from RecordTypeService and TypeService alone.
    @Bean
    public RecordTypeByUuidDisplayName recordTypeByUuidDisplayName(RecordTypeService recordTypeService, TypeService typeService, RecordTypeDefinitionService recordTypeDefinitionService) {
        return new RecordTypeByUuidDisplayName(recordTypeService, typeService, recordTypeDefinitionService);
    }

    @Bean
    public RecordTypeDisplayName recordTypeDisplayName(RecordTypeService recordTypeService, TypeService typeService) {
        return new RecordTypeDisplayName(recordTypeService, typeService);
    }
    
    @Bean
    public RecordTypeReferenceDisplayName recordTypeReferenceDisplayName(RecordTypeService recordTypeService, TypeService typeService, RecordTypeDefinitionService recordTypeDefinitionService) {
        return new RecordTypeReferenceDisplayName(recordTypeService, typeService, recordTypeDefinitionService);
    }

    @Bean
    public RecordSourceFieldByUuidDisplayName recordSourceFieldByUuidDisplayName(RecordTypeService recordTypeService, TypeService typeService, RecordTypeDefinitionService recordTypeDefinitionService) {
        return new RecordSourceFieldByUuidDisplayName(recordTypeService, typeService, recordTypeDefinitionService);
    }

    @Bean
    public RecordRelationshipByUuidDisplayName recordRelationshipByUuidDisplayName(RecordTypeService recordTypeService, TypeService typeService, RecordTypeDefinitionService recordTypeDefinitionService) {
        return new RecordRelationshipByUuidDisplayName(recordTypeService, typeService, recordTypeDefinitionService);
    }

    // Backed by the same GroupService bean as groupDisplayName, while the UUID-based group
    // function uses ExtendedGroupService instead.
    @Bean
    public UserOrGroupDisplayName userOrGroupDisplayName(GroupService groupService, TypeService typeService) {
        return new UserOrGroupDisplayName(groupService, typeService);
    }
    
    @Bean
    public DocumentOrFolderDisplayName documentOrFolderDisplayName(LegacyServiceProvider legacyServiceProvider, TypeService typeService) {
        return new DocumentOrFolderDisplayName(legacyServiceProvider, typeService);
    }
    
    // Both report functions are built from the same UiContainerService.
    @Bean
    public ReportByUuidDisplayName reportByUuidDisplayName(UiContainerService uiContainerService, TypeService typeService) {
        return new ReportByUuidDisplayName(uiContainerService, typeService);
    }
    
    @Bean
    public ReportDisplayName reportDisplayName(UiContainerService uiContainerService, TypeService typeService) {
        return new ReportDisplayName(uiContainerService, typeService);
    }
    
    @Bean
    public SiteDisplayName siteDisplayName(SiteService siteService, TypeService typeService) {
        return new SiteDisplayName(siteService, typeService);
    }
    
    // This function, the one below and dataStoreAndEntityDisplayName all take the same
    // DataStoreConfigRepository bean.
    @Bean
    public ConstantDataStoreEntityDisplayName constantDataStoreEntityDisplayName(DataStoreConfigRepository repository, TypeService typeService) {
        return new ConstantDataStoreEntityDisplayName(repository, typeService);
    }

    // The bean name processModelDataStoreEntityDisplayName plays no part in wiring; the instance
    // is injected by type and registered under DataStoreEntityDisplayName.FN_ID.
    @Bean
    public DataStoreEntityDisplayName processModelDataStoreEntityDisplayName(DataStoreConfigRepository dataStoreConfigRepository, TypeService typeService) {
        return new DataStoreEntityDisplayName(dataStoreConfigRepository,typeService);
    }
}
