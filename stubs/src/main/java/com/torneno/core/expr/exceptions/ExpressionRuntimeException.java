/* Stand-in for the host: an unchecked failure while evaluating an expression, with an error code and arguments. */
package com.torneno.core.expr.exceptions;

import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class ExpressionRuntimeException extends AppianRuntimeException {
  public ExpressionRuntimeException(ErrorCode errorCode, Object[] arguments) {
    super(errorCode, arguments);
  }

  public ExpressionRuntimeException(String message) {
    super(ErrorCode.GENERIC_ERROR, message, null);
  }

  public ExpressionRuntimeException(Throwable cause) {
    super(ErrorCode.GENERIC_ERROR, cause.getMessage(), cause);
  }
}
