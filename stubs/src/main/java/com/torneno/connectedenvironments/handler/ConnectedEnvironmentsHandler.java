/* Stand-in for the host: a handler the host serves to other environments under its base path. */
package com.torneno.connectedenvironments.handler;

import com.torneno.connectedenvironments.ConnectedEnvironmentAuthenticationContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ConnectedEnvironmentsHandler {
  String getBasePath();

  boolean isEnabled();

  String[] getCapabilities();

  void handleRequest(HttpServletRequest request, HttpServletResponse response,
      ConnectedEnvironmentAuthenticationContext authenticationContext);
}
