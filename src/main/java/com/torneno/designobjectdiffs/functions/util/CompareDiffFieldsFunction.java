/*
 * Compares one field, reached by a path of selectors, in a left and a right value, and returns the
 * "then" or "else" argument depending on the outcome. If anyMatch is supplied it is checked
 * against both sides and the test passes when either side matches; otherwise if bothMatch is
 * supplied both sides must match; otherwise the two field values must be equal. A match argument
 * can be a plain value compared by equality, or a rule called with the subject and the field path.
 * NONE marks an omitted match argument, and getOrDefault turns omitted or null arguments into the
 * DEFAULTS entries.
 */
package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.DefaultEvaluable;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Evaluable;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.Session;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

public class CompareDiffFieldsFunction extends Function {
  private static final long serialVersionUID = 1L;
  private static final Logger LOG = Logger.getLogger(CompareDiffFieldsFunction.class);
  public static final Id FN_ID = new Id( Domain.SYS, "dod_util_compareDiffFields" );
  /**
   * Used as the default for anyMatch and bothMatch and tested with != in eval, so only this exact
   * instance means "not supplied".
   */
  public static final Value NONE = Type.STRING.valueOf( "__NONE__" );

  private static final String[] KEYWORDS = new String[] { "left", "right", "fieldPath", "anyMatch", "bothMatch",
      "then", "else" };
  /**
   * Indexed by the ARG_ constants; the three nulls leave left, right and fieldPath without
   * defaults, and then/else default to true and false.
   */
  static final Value[] DEFAULTS = new Value[] { null, null, null, NONE, NONE, Value.TRUE, Value.FALSE };

  protected static final int ARG_LEFT = 0;
  protected static final int ARG_RIGHT = 1;
  protected static final int ARG_FIELD_PATH = 2;
  protected static final int ARG_ANY_MATCH = 3;
  protected static final int ARG_BOTH_MATCH = 4;
  protected static final int ARG_THEN = 5;
  protected static final int ARG_ELSE = 6;

  public CompareDiffFieldsFunction() {
    setKeywords( KEYWORDS );
    setDefaultParameters( DEFAULTS );
  }

  @Override
  protected boolean supportsVariants() {
    return true;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 4);
    Value left = value[ARG_LEFT];
    Value right = value[ARG_RIGHT];
    Value fieldPath = value[ARG_FIELD_PATH];
    Value anyMatch = getOrDefault(value, ARG_ANY_MATCH);
    Value bothMatch = getOrDefault(value, ARG_BOTH_MATCH);

    // A rule given as anyMatch or bothMatch receives the field path itself, so a missing path is
    // rejected only when neither match argument is a rule.
    if(!DefaultEvaluable.isEvaluable( anyMatch ) && !DefaultEvaluable.isEvaluable( bothMatch ) && (fieldPath == null || fieldPath.isNull())) {
      throw new ExpressionRuntimeException(ErrorCode.GENERIC_ERROR, new Object[] { "fieldPath parameter cannot be null" });
    }

    boolean testResult;
    try {
      // When both anyMatch and bothMatch are supplied, anyMatch wins and bothMatch is ignored.
      if(anyMatch != NONE) {
        // The || short-circuits, so the right side is not checked (and a rule not called) once the
        // left side matches.
        testResult = compare(evalPath, context, left, fieldPath, anyMatch).equals( Value.TRUE ) ||
            compare(evalPath, context, right, fieldPath, anyMatch).equals( Value.TRUE );
      } else if(bothMatch != NONE) {
        testResult = compare(evalPath, context, left, fieldPath, bothMatch).equals( Value.TRUE ) &&
            compare(evalPath, context, right, fieldPath, bothMatch).equals( Value.TRUE );
      } else {
        // Objects.equals treats two Java nulls as equal, so two null sides count as matching
        // fields.
        testResult = Objects.equals( recursiveIndex( context.getSession(), left, fieldPath ), recursiveIndex( context.getSession(), right, fieldPath ) );
      }
    } catch (ExpressionRuntimeException e) {
      // Adds the "name" entry of each side, when that side holds a map, to the log before
      // rethrowing the same exception.
      LOG.error(" Exception in comparing diff fields function - "
          + "Right Node:" + ((right != null && right.getValue() instanceof Map) ? ((Map)right.getValue()).get("name") : "null")
          + " Left Node:" + ((left != null && left.getValue() instanceof Map) ? ((Map)left.getValue()).get("name") : "null"));
      throw e;
    }

    Value thenValue = getOrDefault(value, ARG_THEN);
    Value elseValue = getOrDefault(value, ARG_ELSE);

    return testResult ? thenValue  : elseValue;
  }

  private Value getOrDefault(Value[] values, int index) {
    // For then and else, once either one is non-null both are returned exactly as passed, so the
    // variant-null substitution below is not applied to them.
    if (index > ARG_BOTH_MATCH && (!values[ARG_THEN].isNull() || !values[ARG_ELSE].isNull())) {
      return values[index];
    }

    // A Java null or a null of type VARIANT is replaced by the DEFAULTS entry at that index; any
    // other value, including a typed null, is kept.
    return values[index] == null || (values[index].getType() == Type.VARIANT && values[index].isNull()) ? DEFAULTS[index] : values[index];
  }

  /**
   * Follows the path one element at a time, selecting each element from the previous result, so a
   * path ["a", 1] yields on["a"][1]; a null starting value returns Java null.
   */
  private Value recursiveIndex(Session session, Value on, Value path) {
    if (Value.isNull( on )) {
      return null;
    }
    Value current = on;
    for (int i = 0; i < path.getLength(); i++) {
      Value index = Value.valueOf( session, path.getElementAt( i ) );
      // Stops walking as soon as an intermediate result is null, so a path longer than the data
      // ends at that null.
      if (Value.isNull( current )) {
        break;
      }
      current = current.select( new Value[] { index }, session );
    }

    return current.getRuntimeValue();
  }

  /**
   * A rule is called with (subject, field) and its result is returned as is; a plain value is
   * compared to the field's value, and expected.equals of a Java null gives FALSE.
   */
  protected Value compare(EvalPath stack, AppianScriptContext context, Value subject, Value field, Value expected) {
    if (DefaultEvaluable.isEvaluable( expected )) {
      return invokeMatcher(stack, context, expected, new Value[] { subject, field } );
    } else {
      return expected.equals( recursiveIndex( context.getSession(), subject, field ) ) ? Value.TRUE : Value.FALSE;
    }
  }

  /**
   * Wraps any non-expression exception in ExpressionRuntimeException, so the catch in eval logs
   * and rethrows matcher failures as well.
   */
  private Value invokeMatcher(EvalPath stack, AppianScriptContext context, Value<?> rule, Value[] arguments) {
    Evaluable<?> evaluable = resolveEvaluable( rule, context );
    try {
      return evaluable.eval( stack, null, arguments, context );
    } catch (ExpressionRuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new ExpressionRuntimeException(e);
    }
  }

  /**
   * Protected so a subclass can change how a match argument is turned into something callable.
   */
  protected Evaluable<?> resolveEvaluable(Value<?> rule, AppianScriptContext context) {
    return DefaultEvaluable.resolve( rule, context );
  }
}
