/* Stand-in for the host: a function was called in a way it does not support. */
package com.torneno.core.expr.exceptions;

public class FunctionException extends ScriptException {
  public FunctionException(String message) {
    super(message);
  }
}
