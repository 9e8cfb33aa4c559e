/* Stand-in for the host: an unchecked failure while evaluating an expression, with an error code and arguments. */
package com.torneno.core.expr.exceptions;

import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class ExpressionRuntimeException extends AppianRuntimeException {
  private final ErrorCode errorCode;

  public ExpressionRuntimeException(ErrorCode errorCode, Object[] arguments) {
    super(errorCode.format(arguments), null);
    this.errorCode = errorCode;
  }

  public ExpressionRuntimeException(String message) {
    super(message, null);
    this.errorCode = ErrorCode.GENERIC_ERROR;
  }

  public ExpressionRuntimeException(Throwable cause) {
    super(cause.getMessage(), cause);
    this.errorCode = ErrorCode.GENERIC_ERROR;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
