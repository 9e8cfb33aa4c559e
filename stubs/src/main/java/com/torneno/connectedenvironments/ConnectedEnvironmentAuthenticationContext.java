/* Stand-in for the host: the environment a handler's request comes from. */
package com.torneno.connectedenvironments;

public class ConnectedEnvironmentAuthenticationContext {
  private final ConnectedEnvironment connectedEnvironment;

  public ConnectedEnvironmentAuthenticationContext(ConnectedEnvironment connectedEnvironment) {
    this.connectedEnvironment = connectedEnvironment;
  }

  public ConnectedEnvironment getConnectedEnvironment() {
    return connectedEnvironment;
  }
}
