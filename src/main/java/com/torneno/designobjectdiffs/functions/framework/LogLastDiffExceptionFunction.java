/*
 * Logs, at error level, the last exception raised while two design objects were being compared,
 * unless its message matches a caller-supplied suppression list, and returns a null value in every
 * case. When the connectedEnvironment argument is a Record, its url goes into the remote message.
 * Any other value produces the local message with the base and compared versions. Nothing is
 * logged when the evaluation path holds no last exception.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.data.Record;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.info.LogLastExceptionFunction;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use this function to log the last exception raised while comparing two design objects.
 */
public class LogLastDiffExceptionFunction extends Function {

  public static final String FN_NAME = "dod_fwk_logLastDiffException";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  /**
   * Messages are written under the logger of LogLastExceptionFunction, not this class, so logging
   * settings for that name control them.
   */
  private static final Logger LOG = LoggerFactory.getLogger(LogLastExceptionFunction.class);

  private static final String[] KEYWORDS =
      new String[]{"uuid", "objectType", "baseVersion", "comparedVersion", "connectedEnvironment", "lastErrorMessage",
          "doNotLogMessages"};

  private static final String LOCAL_DIFF_ERROR_MESSAGE =
      "%nUnexpected error comparing 2 design objects: %nUUID: %s %nObject Type: %s %nBase Version: %s %nCompared Version: %s";

  private static final String REMOTE_DIFF_ERROR_MESSAGE =
    "%nUnexpected error comparing 2 design objects: %nUUID: %s %nObject Type: %s %nConnected Environment URL: %s";
  public LogLastDiffExceptionFunction() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value<?> eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // The final keyword, doNotLogMessages, may be left out, so six or seven arguments are allowed;
    // the length test below tells which case applies.
    check(value, KEYWORDS.length - 1, KEYWORDS.length);

    String lastErrorMessage = value[5].toString();

    if (value.length == KEYWORDS.length) {
      String[] doNotLogMessages = Type.LIST_OF_STRING.castStorage(value[6].getRuntimeValue(), context);
      // Suppression is checked before the exception is read, so a matching message returns early
      // with nothing logged.
      if (doNotLogMessage(lastErrorMessage, doNotLogMessages)) {
        return Type.NULL.nullValue();
      }
    }

    Throwable lastException = evalPath.getLastException();
    if (lastException != null) {
      String uuid = value[0].toString();
      String objectType = value[1].toString();
      String baseVersion = value[2].toString();
      String comparedVersion = value[3].toString();
      Object connectedEnv = value[4].getValue();
      // Only the remote message uses the url field; the base and compared versions are not part of
      // it.
      if(connectedEnv instanceof Record){
        Record connectedEnvironmentRecord = (Record) connectedEnv;
        String environmentUrl = connectedEnvironmentRecord.getValue("url").toString();
        String logMessage = String.format(REMOTE_DIFF_ERROR_MESSAGE, uuid, objectType, environmentUrl);
        LOG.error(logMessage, lastException);
      } else {
        String logMessage = String.format(LOCAL_DIFF_ERROR_MESSAGE, uuid, objectType, baseVersion, comparedVersion);
        LOG.error(logMessage, lastException);
      }
    }

    return Type.NULL.nullValue();
  }

  /**
   * This is a substring match: a lastErrorMessage of "Timeout while querying" with the list
   * ["Timeout"] is suppressed. A null message, a null list or an empty list never suppresses.
   */
  private boolean doNotLogMessage(String lastErrorMessage, String[] doNotLogMessages) {
    if (lastErrorMessage == null || doNotLogMessages == null) {
      return false;
    }

    return Arrays.stream(doNotLogMessages).anyMatch(lastErrorMessage::contains);
  }


}
