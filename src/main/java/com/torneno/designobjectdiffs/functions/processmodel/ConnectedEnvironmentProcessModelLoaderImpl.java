/*
 * Fetches the latest published version of a process model from a connected environment over HTTP
 * and rebuilds it as a local ProcessModel. getLatestPublishedProcessModel sends the model's uuid
 * to the remote environment. It uses the current handler id when the environment reports that
 * feature and the legacy id otherwise. The response body is JSON with a "success" flag and a
 * "value" payload. On success the payload is unmarshalled into a ProcessModel; on failure the
 * payload text becomes the exception message. Every failure reaches the caller as a
 * RuntimeException.
 */
package com.torneno.designobjectdiffs.functions.processmodel;

import com.torneno.connectedenvironments.ConnectedEnvironmentsService;
import com.torneno.object.action.IxDocumentManager;
import com.torneno.process.common.presentation.JSONSerializerUtil;
import com.torneno.process.design.documentation.ConnectedEnvironmentProcessModelLoader;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.process.ProcessModel;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.EntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class ConnectedEnvironmentProcessModelLoaderImpl implements
    ConnectedEnvironmentProcessModelLoader {

  private transient ConnectedEnvironmentsService connectedEnvironmentsService;
  private transient ServiceContextProvider serviceContextProvider;
  private transient TypeService typeService;
  /**
   * The parsed dictionary is keyed by TypedValue, so the "success" and "value" keys are looked up
   * as string TypedValues rather than as plain strings.
   */
  private static final TypedValue SUCCESS_TYPED_VALUE = new TypedValue(
      AppianTypeLong.STRING, "success");
  private static final TypedValue RESULT_TYPED_VALUE = new TypedValue(AppianTypeLong.STRING,
      "value");
  /**
   * The success flag is compared as text. "1" means success, "0" means the remote reported a
   * failure, and any other value falls through to a generic error.
   */
  private static final String TRUE_BOOL_VALUE = "1";
  private static final String FALSE_BOOL_VALUE = "0";

  public ConnectedEnvironmentProcessModelLoaderImpl(ConnectedEnvironmentsService connectedEnvironmentsService,
      ServiceContextProvider serviceContextProvider, TypeService typeService) {
    this.connectedEnvironmentsService = connectedEnvironmentsService;
    this.serviceContextProvider = serviceContextProvider;
    this.typeService = typeService;
  }

  @Override
  public ProcessModel getLatestPublishedProcessModel(String pmUuid, long connEnvID) {
    try {
      BasicNameValuePair pmUuidParam = new BasicNameValuePair("pmUuid", pmUuid);
      // The uuid travels as a single form parameter named pmUuid, which the remote handler reads
      // with getParameter.
      HttpEntity entity = EntityBuilder.create().setParameters(new NameValuePair[]{pmUuidParam}).build();
      HttpResponse response;
      // Environments that do not report the newer handler id are still reached through the legacy
      // id, so both ids have to be served on the remote side.
      if (connectedEnvironmentsService.isFeatureEnabledOnEnvironment(connEnvID,
          GetProcessModelLatestVersionFromConnEnvHandler.HANDLER_ID)) {
        response = connectedEnvironmentsService.makeFeatureRequest(connEnvID,
            GetProcessModelLatestVersionFromConnEnvHandler.HANDLER_ID, entity);
      } else {
        response = connectedEnvironmentsService.makeFeatureRequest(connEnvID,
            GetProcessModelLatestVersionFromConnEnvLegacyHandler.LEGACY_HANDLER_ID,
            entity);
      }

      HttpEntity returnEntity = response.getEntity();
      // Only a 200 status is parsed. Any other status becomes a RuntimeException that carries the
      // uuid and the status code.
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        try (InputStream resultStream = returnEntity.getContent()) {
          String jsonResult = IOUtils.toString(resultStream, StandardCharsets.UTF_8);
          TypedValue resultDict = IxDocumentManager.fromJson(jsonResult, typeService);
          LinkedHashMap resultMap = (LinkedHashMap) resultDict.getValue();
          TypedValue successVal = (TypedValue) resultMap.get(SUCCESS_TYPED_VALUE);
          TypedValue resultVal = (TypedValue) resultMap.get(RESULT_TYPED_VALUE);
          // The payload is turned back into JSON before the flag is checked, because both outcomes
          // need it as text: for unmarshalling, or as the error message.
          String resultJson = IxDocumentManager.toJson(resultVal, typeService);
          if (TRUE_BOOL_VALUE.equals(successVal.getValue().toString())) {
            return (ProcessModel) JSONSerializerUtil.unmarshall(resultJson, ProcessModel.class, serviceContextProvider.get());
          } else if (FALSE_BOOL_VALUE.equals(successVal.getValue().toString())) {
            throw new RuntimeException(resultJson);
          }
          // Reached when the flag is neither "1" nor "0". The outer catch wraps this checked
          // exception as "Unexpected error".
          throw new Exception();
        }
      } else {
        throw new RuntimeException("CE GetProcessModelLatestVersionFromConnEnvHandler failed while streaming results back from the remote for process model with uuid: " +
            pmUuid + " .Failed with HTTP Response code : " + response.getStatusLine()
            .getStatusCode());
      }
    } catch (RuntimeException e) {
      // Runtime exceptions, including those thrown above, pass through unchanged so their messages
      // are not wrapped a second time.
      throw e;
    } catch (Exception e) {
      throw new RuntimeException("Unexpected error", e);
    }
  }

}
