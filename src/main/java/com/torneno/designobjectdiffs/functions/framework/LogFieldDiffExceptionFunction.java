/*
 * Logs, at error level, a report that one field failed while two design objects were being
 * compared, then returns a null value to the expression. The five keyword arguments are read by
 * position. They are combined with the evaluation stack text and logged with the evaluation path's
 * last exception attached.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogFieldDiffExceptionFunction extends Function {

  public static final String FN_NAME = "dod_fwk_logFieldDiffException";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  private static final Logger LOG = LoggerFactory.getLogger(LogFieldDiffExceptionFunction.class);
  private static final String[] KEYWORDS = {"uuid", "objectType", "leftVersion", "rightVersion", "field"};

  public LogFieldDiffExceptionFunction() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value<?> eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // Both bounds are the keyword count, and the positional reads below assume five arguments in
    // keyword order.
    check(value, KEYWORDS.length, KEYWORDS.length);

    String uuid = value[0].toString();
    String objectType = value[1].toString();
    String leftVersion = value[2].toString();
    String rightVersion = value[3].toString();
    String field = value[4].toString();

    String stackTrace;
    try {
      // Stack retrieval is guarded so that a failure there still lets the report be logged, with a
      // fixed placeholder in place of the stack.
      stackTrace = evalPath.getStackElementsAsString();
    } catch (Exception e) {
      stackTrace = "Unable to retrieve stack trace";
    }

    String logMessage = String.format(
        "%nUnexpected field error comparing 2 design objects: %n" +
            "UUID: %s %n" +
            "Object Type: %s %n" +
            "Left Version: %s %n" +
            "Right Version: %s %n" +
            "Field: %s%n" +
            "SAIL Stack: %s",
        uuid, objectType, leftVersion, rightVersion, field, stackTrace
    );

    LOG.error(logMessage, evalPath.getLastException());

    return Type.NULL.nullValue();
  }
}
