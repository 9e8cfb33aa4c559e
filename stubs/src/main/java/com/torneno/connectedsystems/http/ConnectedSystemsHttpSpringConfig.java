/* Stand-in for the host: the connected systems' HTTP configuration (the module takes nothing from it yet). */
package com.torneno.connectedsystems.http;

import org.springframework.context.annotation.Configuration;

@Configuration
public class ConnectedSystemsHttpSpringConfig {
}
