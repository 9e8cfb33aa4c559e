/* Stand-in for the host: a function was called with too few or too many arguments. */
package com.torneno.core.expr.exceptions;

public class ParameterCountException extends ExpressionRuntimeException {
  public ParameterCountException(String message) {
    super(message);
  }

  public static void check(Object[] parameters, int min, int max) {
    int count = parameters == null ? 0 : parameters.length;
    if (count < min || count > max) {
      throw new ParameterCountException("Expression evaluation error: the function takes "
          + (min == max ? String.valueOf(min) : min + " to " + (max == Integer.MAX_VALUE ? "any number of" : String.valueOf(max)))
          + " parameters, but " + count + " were given");
    }
  }
}
