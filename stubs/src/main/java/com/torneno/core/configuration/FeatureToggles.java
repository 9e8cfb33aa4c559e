/* Stand-in for the host: the host's feature toggles (the module asks it nothing yet). */
package com.torneno.core.configuration;

public class FeatureToggles {
}
