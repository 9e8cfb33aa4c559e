/*
 * Gathers the Spring configuration of the design-object diff module into one class, so that
 * importing it registers the connected-environments service provider config plus sixteen module
 * configs: adapters, application, converters, data store, data type, display name, document,
 * encoding, framework, grid, monitoring, plugins, process model, process report, self test and
 * util. The class declares no beans of its own; every bean it contributes comes from an imported
 * config, and those configs may in turn import further configs such as the converter sub-configs.
 */
package com.torneno.designobjectdiffs;

import com.torneno.connectedenvironments.ConnectedEnvironmentsServiceProviderSpringConfig;
import com.torneno.designobjectdiffs.adapters.DesignObjectDiffsAdapterSpringConfig;
import com.torneno.designobjectdiffs.converters.DesignObjectDiffsConvertersSpringConfig;
import com.torneno.designobjectdiffs.functions.application.DesignObjectDiffsApplicationSpringConfig;
import com.torneno.designobjectdiffs.functions.datastore.DesignObjectDiffsDataStoreSpringConfig;
import com.torneno.designobjectdiffs.functions.datatype.DesignObjectDiffsDataTypeSpringConfig;
import com.torneno.designobjectdiffs.functions.displayname.DesignObjectDiffsDisplaySpringConfig;
import com.torneno.designobjectdiffs.functions.document.DesignObjectDiffsDocumentSpringConfig;
import com.torneno.designobjectdiffs.functions.encoding.DesignObjectDiffsEncodingSpringConfig;
import com.torneno.designobjectdiffs.functions.framework.DesignObjectDiffsFrameworkSpringConfig;
import com.torneno.designobjectdiffs.functions.grid.DesignObjectDiffsGridSpringConfig;
import com.torneno.designobjectdiffs.functions.plugins.DesignObjectDiffsPluginSpringConfig;
import com.torneno.designobjectdiffs.functions.processmodel.DesignObjectDiffsProcessModelSpringConfig;
import com.torneno.designobjectdiffs.functions.processreport.DesignObjectDiffsProcessReportSpringConfig;
import com.torneno.designobjectdiffs.functions.util.DesignObjectDiffsUtilSpringConfig;
import com.torneno.designobjectdiffs.monitoring.DesignObjectDiffsMonitoringSpringConfig;
import com.torneno.designobjectdiffs.selftest.DesignObjectDiffsSelfTestSpringConfig;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ConnectedEnvironmentsServiceProviderSpringConfig.class,
				DesignObjectDiffsAdapterSpringConfig.class,
				DesignObjectDiffsApplicationSpringConfig.class,
				DesignObjectDiffsConvertersSpringConfig.class,
				DesignObjectDiffsDataStoreSpringConfig.class,
				DesignObjectDiffsDataTypeSpringConfig.class,
				DesignObjectDiffsDisplaySpringConfig.class,
				DesignObjectDiffsDocumentSpringConfig.class,
				DesignObjectDiffsEncodingSpringConfig.class,
				DesignObjectDiffsFrameworkSpringConfig.class,
				DesignObjectDiffsGridSpringConfig.class,
				DesignObjectDiffsMonitoringSpringConfig.class,
				DesignObjectDiffsPluginSpringConfig.class,
				DesignObjectDiffsProcessModelSpringConfig.class,
				DesignObjectDiffsProcessReportSpringConfig.class,
				DesignObjectDiffsSelfTestSpringConfig.class,
				DesignObjectDiffsUtilSpringConfig.class
})
public class DesignObjectDiffsSpringConfig {
}
