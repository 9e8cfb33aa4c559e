/* Stand-in for the host: hands connected-environment handlers their service context provider. */
package com.torneno.connectedenvironments.persistence;

import com.torneno.services.spring.ServiceContextProvider;

public class ConnectedEnvironmentsServiceProvider {
  private final ServiceContextProvider serviceContextProvider = new ServiceContextProvider();

  public ServiceContextProvider getServiceContextProvider() {
    return serviceContextProvider;
  }
}
