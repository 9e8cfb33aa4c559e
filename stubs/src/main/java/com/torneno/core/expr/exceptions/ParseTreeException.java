/* Stand-in for the host: an expression could not be parsed or a parsed node cannot be evaluated that way. */
package com.torneno.core.expr.exceptions;

public class ParseTreeException extends ScriptException {
  public ParseTreeException(String message) {
    super(message);
  }
}
