/*
 * Serves a process model's latest published version to a connected environment. The request
 * carries the model uuid in the pmUuid parameter and receives JSON built by
 * DesignObjectDiffsConnEnvReturnJson. The lookup and marshalling run inside runAsAdmin, and
 * failures there come back as an error JSON body rather than being thrown. Only failures outside
 * that lookup lead to a 500 status. The handler id is used both as its base path and as its single
 * capability.
 */
package com.torneno.designobjectdiffs.functions.processmodel;

import com.torneno.connectedenvironments.ConnectedEnvironmentAuthenticationContext;
import com.torneno.connectedenvironments.handler.ConnectedEnvironmentsHandler;
import com.torneno.designobjectdiffs.functions.application.DesignObjectDiffsConnEnvReturnJson;
import com.torneno.process.common.presentation.JSONSerializerUtil;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessModel;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes in a process model uuid as a parameter, and returns the process model's latest published version.
 */
public class GetProcessModelLatestVersionFromConnEnvHandler implements ConnectedEnvironmentsHandler {

  /**
   * Package-private so the loader can use the same value for its feature check and its request;
   * both sides have to agree on it.
   */
  static final String HANDLER_ID = "dodGetProcessModelFromCE";
   private static final Logger LOG = LoggerFactory
       .getLogger(GetProcessModelLatestVersionFromConnEnvHandler.class);
   private final ServiceContextProvider serviceContextProvider;
   private final ProcessDesignService processDesignService;

   public GetProcessModelLatestVersionFromConnEnvHandler(
       ServiceContextProvider serviceContextProvider, ProcessDesignService processDesignService) {
     this.serviceContextProvider = serviceContextProvider;
     this.processDesignService = processDesignService;
   }

  @Override
  public String getBasePath() {
    return HANDLER_ID;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public String[] getCapabilities() {
    return new String[]{HANDLER_ID};
  }

  @Override
  public void handleRequest(HttpServletRequest request, HttpServletResponse response,
      ConnectedEnvironmentAuthenticationContext authenticationContext) {
     // The uuid is read before the output stream is opened and is passed as-is into the lookup.
     String pmUuid = request.getParameter("pmUuid");
    try (OutputStream outputStream = response.getOutputStream())
    {
      // Lookup failures do not raise an exception here; they arrive as an error JSON body written
      // with the same 200 status.
      String pmJson = getJsonForProcessModel(pmUuid);
      IOUtils.write(pmJson, outputStream, StandardCharsets.UTF_8);
      response.setStatus(HttpStatus.SC_OK);
    } catch (Exception e) {
      // getJsonForProcessModel catches the exceptions thrown inside its lookup, so errors logged
      // here come from writing the stream or from outside that block.
      LOG.error("CE GetProcessModelLatestVersionFromConnEnvHandler failed while streaming process model data back to the client.",
          e);
      response.setStatus(HttpStatus.SC_INTERNAL_SERVER_ERROR);
    }
  }

  public String getJsonForProcessModel(String pmUuid) {
    // The lambda's JSON string is what runAsAdmin returns, and it becomes this method's result.
    return SpringSecurityContextHelper.runAsAdmin(() -> {
      try {
        Long pmId = processDesignService.getProcessModelIdByUuid(pmUuid);
        ProcessModel pm = processDesignService.getProcessModelLatestPublishedVersion(pmId);
        String pmJson = JSONSerializerUtil.marshall(pm, serviceContextProvider.get());
        return DesignObjectDiffsConnEnvReturnJson.success(pmJson);
      } catch (Exception e) {
        // The full stack trace goes into both the log and the error body that is sent back.
        String errorText = "Failed to convert a process model to JSON: " + ExceptionUtils.getStackTrace(e);
        LOG.error(errorText);
        return DesignObjectDiffsConnEnvReturnJson.error(errorText);
      }
    });
  }

}
