/*
 * Registers ConnectedSystemsDiffServiceAdapter as a Spring bean and imports the display-name and
 * type configs, so the ContentDisplayName and TypeService beans its constructor needs can be
 * injected.
 */
package com.torneno.designobjectdiffs.adapters;

import com.torneno.designobjectdiffs.functions.displayname.ContentDisplayName;
import com.torneno.designobjectdiffs.functions.displayname.DesignObjectDiffsDisplaySpringConfig;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({DesignObjectDiffsDisplaySpringConfig.class, TypeSpringConfig.class})
public class DesignObjectDiffsAdapterSpringConfig {
	// Spring resolves both parameters from the imported configs.
	@Bean
	public ConnectedSystemsDiffServiceAdapter connectedSystemsDiffServiceAdapter(final ContentDisplayName contentDisplayName,
                                                                           final TypeService typeService) {
		return new ConnectedSystemsDiffServiceAdapter(contentDisplayName, typeService);
	}
}
