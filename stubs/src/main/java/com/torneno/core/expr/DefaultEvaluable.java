/* Stand-in for the host: turns a function reference value (fn!name) into something callable. */
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.portable.Value;

public final class DefaultEvaluable {
  private DefaultEvaluable() {
  }

  public static boolean isEvaluable(Value value) {
    return value != null && !value.isNull() && value.getRuntimeValue().getValue() instanceof Evaluable;
  }

  public static Evaluable<?> resolve(Value value, AppianScriptContext context) {
    if (!isEvaluable(value)) {
      throw new ExpressionRuntimeException("Expression evaluation error: a function reference was expected, but "
          + (value == null ? "null" : "a value of type " + value.getType()) + " was given");
    }
    return (Evaluable<?>) value.getRuntimeValue().getValue();
  }

  public static EvalPath appendEvaluableReferenceEvalPath(EvalPath evalPath, Value reference, Evaluable<?> evaluable) {
    return evalPath.addFunction(evaluable.getName());
  }
}
