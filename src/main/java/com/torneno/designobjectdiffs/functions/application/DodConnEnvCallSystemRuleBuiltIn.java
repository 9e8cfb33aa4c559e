/*
 * Provides the expression function that sends a JSON message to the call-system-rule handler on a
 * connected remote environment. It returns the remote envelope text unchanged on HTTP 200, and it
 * returns a locally built error envelope on any other status or failure. It asks the environment
 * whether it has the newer handler path and falls back to the legacy path otherwise. The call is
 * always timed, and the time is recorded as a product metric when a metric key is given.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.connectedenvironments.ConnectedEnvironmentsService;
import com.torneno.connectedenvironments.EnvironmentException;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.EntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DodConnEnvCallSystemRuleBuiltIn extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_connEnvCallSystemRuleBuiltIn");
  public static final String LOCALE_KEY = "locale";
  public static final String JSON_MESSAGE_KEY = "json_message";

  public static final String CONNECTION_ERROR_TEXT = "The specified environment is not available";
  public static final String GENERIC_ERROR_TEXT = "Error in compare application operation";


  private static final Logger LOG = LoggerFactory.getLogger(DodConnEnvCallSystemRuleBuiltIn.class);

  private static final long serialVersionUID = 1L;
  /**
   * The positions of these keywords set the argument order that eval reads; metricKey is last so
   * it can be left out.
   */
  private static final String[] KEYWORDS = {"envId", "jsonMessage", "useMaximumTimeout", "metricKey"};

  private transient ConnectedEnvironmentsService connectedEnvironmentsService;

  public DodConnEnvCallSystemRuleBuiltIn(ConnectedEnvironmentsService connectedEnvironmentsService) {
    setKeywords(KEYWORDS);
    this.connectedEnvironmentsService = connectedEnvironmentsService;
  }

  private static Value getErrorReturnValue(final String cause) {
    return Type.STRING.valueOf(DesignObjectDiffsConnEnvReturnJson.error(cause));
  }


  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // Only metricKey is optional; when it is absent it stays null and no metric is recorded.
    check(value, KEYWORDS.length - 1, KEYWORDS.length);

    long connectedEnvironmentId = value[0].longValue();
    String jsonMessage = value[1].toString();
    Boolean useMaximumTimeout = value[2].booleanValue();
    String metricKey = (value.length == KEYWORDS.length) ? value[3].toString() : null;

    // Taken before the try block so that the finally block can measure every exit path, failures
    // included.
    Long nanoStartTime = System.nanoTime();
    try {
      // Sends the caller's locale and the message as form parameters under the names the handler
      // reads back through LOCALE_KEY and JSON_MESSAGE_KEY.
      BasicNameValuePair localeParam = new BasicNameValuePair(LOCALE_KEY, context.getLocale().toLanguageTag());
      BasicNameValuePair jsonParam = new BasicNameValuePair(JSON_MESSAGE_KEY, jsonMessage);
      HttpEntity entity = EntityBuilder.create().setParameters(new NameValuePair[] {localeParam, jsonParam}).build();

      String handlerId;
      // An environment that lacks the new handler is sent to "dod:callSystemRule"; the two
      // handlers otherwise behave the same.
      if (connectedEnvironmentsService.isFeatureEnabledOnEnvironment(connectedEnvironmentId, DodConnEnvCallSystemRuleHandler.HANDLER_ID)) {
        handlerId = DodConnEnvCallSystemRuleHandler.HANDLER_ID;
      } else {
        handlerId = DodConnEnvCallSystemRuleLegacyHandler.LEGACY_HANDLER_ID;
      }

      HttpResponse response = makeFeatureRequest(connectedEnvironmentId, useMaximumTimeout, entity, handlerId);
      HttpEntity returnEntity = response.getEntity();
      int responseCode = response.getStatusLine().getStatusCode();
      // On 200 the body is already an envelope built by the remote handler, so it is returned
      // without parsing.
      if (responseCode == HttpStatus.SC_OK) {
        // try-with-resources closes the response stream even if reading it fails.
        try (InputStream resultStream = returnEntity.getContent()) {
          return Type.STRING.valueOf(IOUtils.toString(resultStream, StandardCharsets.UTF_8));
        }
      } else if (responseCode == HttpStatus.SC_UNAUTHORIZED) {
        LOG.error(String.format("Connected environment id: %d failed with response code: %d to return system rule result for call: %s", connectedEnvironmentId, responseCode, jsonMessage));
        return getErrorReturnValue(CONNECTION_ERROR_TEXT);
      } else {
        LOG.error(String.format("Connected environment id: %d failed with response code: %d to return system rule result for call: %s", connectedEnvironmentId, responseCode, jsonMessage));
        return getErrorReturnValue(GENERIC_ERROR_TEXT);
      }
    } catch (EnvironmentException e) {
      LOG.error(CONNECTION_ERROR_TEXT, e);
      return getErrorReturnValue(CONNECTION_ERROR_TEXT);
    } catch (Exception e) {
      LOG.error(GENERIC_ERROR_TEXT, e);
      return getErrorReturnValue(GENERIC_ERROR_TEXT);
    } finally {
      // Runs after every return and catch. For example, a call that started 1,500,000,000 ns
      // earlier records 1500 ms under metricKey.
      Long elapsedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoStartTime);
      // Record data in product metrics - only if metricKey was provided
      if (StringUtils.isNotEmpty(metricKey)) {
        ProductMetricsAggregatedDataCollector.recordData(metricKey, elapsedTime);
      }
      if (LOG.isDebugEnabled()) {
        LOG.debug("a!dod_app_connEnvCallSystemRuleBuiltIn finished the call to " + connectedEnvironmentId + " in " + elapsedTime + " ms.");
      }
    }
  }

  private HttpResponse makeFeatureRequest(long connectedEnvironmentId, Boolean useMaximumTimeout, HttpEntity entity, String handlerId)
      throws EnvironmentException {

    HttpResponse response;
    // The choice affects only the timeout used by the connected environments service; the handler
    // and entity are the same in both branches.
    if (useMaximumTimeout) {
      response =
          connectedEnvironmentsService.makeFeatureRequestWithMaximumTimeout(connectedEnvironmentId, handlerId, entity);
    } else {
      response = connectedEnvironmentsService.makeFeatureRequest(connectedEnvironmentId, handlerId, entity);
    }
    return response;
  }
}
