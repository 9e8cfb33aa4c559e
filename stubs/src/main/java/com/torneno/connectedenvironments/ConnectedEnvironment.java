/* Stand-in for the host: a connected environment of the host data. */
package com.torneno.connectedenvironments;

import com.torneno.host.HostData.ConnectedEnvironmentData;

public class ConnectedEnvironment {
  private final ConnectedEnvironmentData data;

  public ConnectedEnvironment(ConnectedEnvironmentData data) {
    this.data = data;
  }

  public String getUrl() {
    return data.url;
  }
}
