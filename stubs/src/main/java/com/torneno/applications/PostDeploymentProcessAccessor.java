/* Stand-in for the host: reads an application's post-deployment process (its uuid and parameter name; null when it
 * has none). */
package com.torneno.applications;

import com.torneno.suiteapi.applications.Application;

public final class PostDeploymentProcessAccessor {
  private PostDeploymentProcessAccessor() {
  }

  public static String getPostDeploymentProcess(Application application) {
    return application.getPostDeploymentProcess();
  }

  public static String getPostDeploymentProcessParam(Application application) {
    return application.getPostDeploymentProcessParam();
  }
}
