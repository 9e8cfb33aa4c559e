/* Stand-in for the host: services for a service context. */
package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.portal.PageService;

public final class ServiceLocator {
  private ServiceLocator() {
  }

  public static PageService getPageService(ServiceContext context) {
    return new PageService();
  }
}
