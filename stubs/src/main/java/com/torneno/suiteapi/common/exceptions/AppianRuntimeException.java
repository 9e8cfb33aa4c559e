/* Stand-in for the host: the unchecked exception of host services, with an error code. */
package com.torneno.suiteapi.common.exceptions;

public class AppianRuntimeException extends RuntimeException {
  private final ErrorCode errorCode;

  public AppianRuntimeException(AppianException cause) {
    super(cause.getMessage(), cause);
    this.errorCode = ErrorCode.GENERIC_RUNTIME_ERROR;
  }

  public AppianRuntimeException(ErrorCode errorCode, Object... arguments) {
    super(errorCode.format(arguments));
    this.errorCode = errorCode;
  }

  public AppianRuntimeException(Throwable cause, ErrorCode errorCode, Object... arguments) {
    super(errorCode.format(arguments.length == 0 ? new Object[] {cause.getMessage()} : arguments), cause);
    this.errorCode = errorCode;
  }

  /** A message of its own, as the host's exceptions that extend this one give. */
  protected AppianRuntimeException(ErrorCode errorCode, String message, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
