/* Stand-in for the host: an application. */
package com.torneno.suiteapi.applications;

import com.torneno.host.HostData.ApplicationData;

public class Application {
  private final ApplicationData data;

  public Application(ApplicationData data) {
    this.data = data;
  }

  public String getPostDeploymentProcess() {
    return data.postDeploymentProcess;
  }

  public String getPostDeploymentProcessParam() {
    return data.postDeploymentProcessParam;
  }
}
