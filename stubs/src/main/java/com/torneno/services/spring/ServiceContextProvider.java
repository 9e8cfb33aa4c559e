/* Stand-in for the host: the service context of the caller: the administrator's while running as admin, else the
 * current user's. */
package com.torneno.services.spring;

import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;

public class ServiceContextProvider {
  public ServiceContext get() {
    return SpringSecurityContextHelper.isRunningAsAdmin() ? ServiceContextFactory.getAdministratorServiceContext()
        : ServiceContextFactory.getCurrentUserServiceContext();
  }
}
