/* Stand-in for the host: the suite's configuration (its version from the host data). */
package com.torneno.suite;

import com.torneno.host.HostData;

public class SuiteConfiguration {
  public String getAppianVersion() {
    return HostData.current().version;
  }
}
