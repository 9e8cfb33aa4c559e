/* Stand-in for the host: the feature toggles of the site, from the host data. */
package com.torneno.suite.cfg;

import com.torneno.host.HostData;

public class FeatureToggleConfiguration {
  public boolean isVersionMergeEnabled() {
    return HostData.current().versionMergeEnabled;
  }
}
