/*
 * Serves connected-environment requests by evaluating a fixed system rule as an administrator on
 * the receiving side. It reads the locale and JSON message from the request parameters and binds
 * the message as ri!jsonMessage. The session locale is limited to an enabled site locale, or the
 * site's primary locale. The rule's result is wrapped in a success envelope. Evaluation failures
 * become an error envelope that still returns HTTP 200, and only failures while writing the
 * response give HTTP 500.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.connectedenvironments.ConnectedEnvironmentAuthenticationContext;
import com.torneno.connectedenvironments.handler.ConnectedEnvironmentsHandler;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.ParseFactory;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.SessionImpl;
import com.torneno.core.sail.UiSourceBindings;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suiteapi.portal.LocaleSetting;
import com.torneno.suiteapi.portal.SiteLocaleSettings;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DodConnEnvCallSystemRuleHandler implements ConnectedEnvironmentsHandler {

  /**
   * Serves both as this handler's base path and as the feature name that the built-in checks on
   * the remote environment.
   */
  public static final String HANDLER_ID = "dodCallSystemRule";
  public static final String APPIAN_VERSION_PREFIX = "appianVersion:";

  private static final Logger LOG = LoggerFactory.getLogger(DodConnEnvCallSystemRuleHandler.class);

  private final ServiceContextProvider serviceContextProvider;
  private final SiteLocaleSettingsProvider siteLocaleSettingsProvider;
  private final String[] capabilities;

  public DodConnEnvCallSystemRuleHandler(
      ServiceContextProvider serviceProvider,
      SiteLocaleSettingsProvider siteLocaleSettingsProvider,
      SuiteConfiguration suiteConfiguration) {
    this.serviceContextProvider = serviceProvider;
    this.siteLocaleSettingsProvider = siteLocaleSettingsProvider;
    // Advertises the local version, for example "appianVersion:" followed by the version from
    // SuiteConfiguration.
    this.capabilities = new String[] { APPIAN_VERSION_PREFIX + suiteConfiguration.getAppianVersion() };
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
    // Returns a copy so that callers cannot change the stored array.
    return Arrays.copyOf(this.capabilities, this.capabilities.length);
  }

  @Override
  public void handleRequest(
      HttpServletRequest request,
      HttpServletResponse response,
      ConnectedEnvironmentAuthenticationContext authenticationContext) {
    try {
      // The message is passed on to the rule as a plain string rather than parsed as JSON
      String languageTag = request.getParameter(DodConnEnvCallSystemRuleBuiltIn.LOCALE_KEY);
      String jsonMessage = request.getParameter(DodConnEnvCallSystemRuleBuiltIn.JSON_MESSAGE_KEY);

      // Evaluation errors are already turned into an error envelope here, so the catch below
      // handles only parameter reading and response writing.
      String result = runAsAdminAndWrapError(languageTag, jsonMessage, authenticationContext);
      OutputStream outputStream = response.getOutputStream();
      IOUtils.write(result, outputStream, StandardCharsets.UTF_8);

      response.setStatus(HttpServletResponse.SC_OK);

    } catch (Exception e) {
      LOG.error("CE handler failed during transport step", e);
      response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * If evaluation fails, the connected environment's URL is looked up as admin and included in the
   * error text. If that lookup fails too, both stack traces are joined instead, so the caller
   * always gets an envelope.
   */
  String runAsAdminAndWrapError(
      String languageTag, String jsonMessage, ConnectedEnvironmentAuthenticationContext authenticationContext) {
    try {
      // This locale comes from the raw requested tag and overrides the admin run's locale, while
      // the session locale is validated against site settings separately; a missing tag makes
      // forLanguageTag throw, which ends in the error envelope.
      Locale localeForEval = Locale.forLanguageTag(languageTag);

      Value resultValue = evaluateSAILAsAdmin(languageTag, jsonMessage, localeForEval);

      return DesignObjectDiffsConnEnvReturnJson.success(resultValue.toString());
    } catch (Exception e) {
      String errorText;
      try {
        String connectedEnvironmentUrl =
            SpringSecurityContextHelper.runAsAdminWithException(
                () -> authenticationContext.getConnectedEnvironment().getUrl());
        errorText =
            String.format(
                    "CE call system rule handler failed: %nConnected Environment URL: %s %n",
                    connectedEnvironmentUrl)
                + ExceptionUtils.getStackTrace(e);
      } catch (Exception e1) {
        errorText =
            "CE call system rule handler failed: "
                + ExceptionUtils.getStackTrace(e)
                + ExceptionUtils.getStackTrace(e1);
      }
      LOG.error(errorText);
      return DesignObjectDiffsConnEnvReturnJson.error(errorText);
    }
  }

  /**
   * Passes a null authentication context, so on failure the URL lookup cannot succeed and the
   * error text carries both stack traces.
   */
  public String runAsAdminAndWrapError(String languageTag, String jsonMessage) {
    return runAsAdminAndWrapError(languageTag, jsonMessage, null);
  }

  Value evaluateSAILAsAdmin(String languageTag, String jsonMessage, Locale localeForEval)
      throws Exception {

    // The evaluation runs as administrator and rethrows any exception so that
    // runAsAdminAndWrapError can wrap it.
    return SpringSecurityContextHelper.runAsAdminOverrideLocalePropagateException(
        localeForEval,
        () -> {
          AppianScriptContext scriptContext =
              getScriptContextForEval(serviceContextProvider.get(), languageTag, jsonMessage);

          // The expression text is fixed; the message reaches the rule only through the
          // ri!jsonMessage binding, never through the expression text.
          return ParseFactory.create("a!dod_connEnv_callSystemRuleServerSide(jsonMessage: ri!jsonMessage)")
              .eval(EvalPath.init(), scriptContext);
        });
  }

  AppianScriptContext getScriptContextForEval(
      ServiceContext serviceContext, String languageTag, String jsonMessage) {

    // Limits the requested tag to one the site supports.
    String languageTagForEval = getLanguageTagForEval(languageTag);
    Locale localeForEval = Locale.forLanguageTag(languageTagForEval);

    AppianBindings newBindings = new AppianBindings();
    newBindings.set(new Id(Domain.RI, "jsonMessage"), Type.STRING.valueOf(jsonMessage));
    // The client-locale binding uses the validated tag, matching the session locale set below.
    newBindings.set(UiSourceBindings.ENV_CLIENT_LOCALE, Type.STRING.valueOf(languageTagForEval));

    AppianScriptContext newScriptContext = AppianScriptContextBuilder.init()
        .serviceContext(serviceContext)
        .bindings(newBindings)
        .build();
    // The session combines the validated locale with the service context's time zone.
    newScriptContext.setSession(new SessionImpl(localeForEval, serviceContext.getTimeZone()));

    return newScriptContext;
  }

  private String getLanguageTagForEval(String requestedLocaleTag) {

    SiteLocaleSettings siteLocaleSettings = siteLocaleSettingsProvider.get();
    LocaleSetting[] localeSettings = siteLocaleSettings.getLocaleSettings();

    for (LocaleSetting localeSetting : localeSettings) {

      String currentLocaleTag = localeSetting.getLocale().toLanguageTag();
      // Only an exact tag match with an enabled locale is accepted. For example, a request for
      // "fr-FR" on a site that enables only "fr" falls through to the primary locale.
      if (localeSetting.isEnabled() && requestedLocaleTag.equals(currentLocaleTag)) {
        return currentLocaleTag;
      }
    }

    // Also used when the site lists no locale settings.
    return siteLocaleSettings.getPrimaryLocale().toLanguageTag();
  }
}
