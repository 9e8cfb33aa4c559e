/* Stand-in for the host: requests to connected environments of the host data. This stand-in host plays the remote
 * environment: a request goes in-process to the enabled ConnectedEnvironmentsHandler bean of the base path asked for
 * (404 when none; 401 when the environment refuses this one's credentials). An unknown or unavailable environment
 * throws EnvironmentException. */
package com.torneno.connectedenvironments;

import com.torneno.connectedenvironments.handler.ConnectedEnvironmentsHandler;
import com.torneno.host.HostData;
import com.torneno.host.HostData.ConnectedEnvironmentData;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ConnectedEnvironmentsService {
  private final ObjectProvider<ConnectedEnvironmentsHandler> handlers;

  public ConnectedEnvironmentsService(ObjectProvider<ConnectedEnvironmentsHandler> handlers) {
    this.handlers = handlers;
  }

  private static ConnectedEnvironmentData find(long id) throws EnvironmentException {
    ConnectedEnvironmentData environment = HostData.current().connectedEnvironments.stream().filter(e -> e.id == id)
        .findFirst().orElseThrow(() -> new EnvironmentException("No connected environment with id " + id));
    if (!environment.available) {
      throw new EnvironmentException("The connected environment " + id + " is not available");
    }
    return environment;
  }

  public boolean isFeatureEnabledOnEnvironment(long id, String feature) throws EnvironmentException {
    return find(id).features.contains(feature);
  }

  /** Sends the form entity to the handler of the base path and answers its status and body. */
  public HttpResponse makeFeatureRequest(long id, String basePath, HttpEntity entity) throws EnvironmentException {
    ConnectedEnvironmentData environment = find(id);
    MockHttpServletResponse response = new MockHttpServletResponse();
    ConnectedEnvironmentsHandler handler = handlers.orderedStream()
        .filter(h -> h.isEnabled() && h.getBasePath().equals(basePath)).findFirst().orElse(null);
    if (!environment.authorized) {
      response.setStatus(401);
    } else if (handler == null) {
      response.setStatus(404);
    } else {
      MockHttpServletRequest request = new MockHttpServletRequest("POST", "/" + basePath);
      try {
        for (NameValuePair parameter : URLEncodedUtils.parse(entity)) {
          request.addParameter(parameter.getName(), parameter.getValue());
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      handler.handleRequest(request, response, new ConnectedEnvironmentAuthenticationContext(new ConnectedEnvironment(environment)));
    }
    BasicHttpResponse answer = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.getStatus(), null);
    answer.setEntity(new ByteArrayEntity(response.getContentAsByteArray()));
    return answer;
  }

  /** The stand-in has no timeouts: the same request. */
  public HttpResponse makeFeatureRequestWithMaximumTimeout(long id, String basePath, HttpEntity entity) throws EnvironmentException {
    return makeFeatureRequest(id, basePath, entity);
  }
}
