/* Stand-in for the host: an error raised on purpose by an expression, passed on as it is. */
package com.torneno.core.expr.exceptions;

public class IssuedException extends RuntimeException {
  public IssuedException(String message) {
    super(message);
  }
}
