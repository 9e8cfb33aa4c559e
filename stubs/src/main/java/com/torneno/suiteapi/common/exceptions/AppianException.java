/* Stand-in for the host: the checked exception of host services. */
package com.torneno.suiteapi.common.exceptions;

public class AppianException extends Exception {
  public AppianException() {
  }

  public AppianException(String message) {
    super(message);
  }

  public AppianException(String message, Throwable cause) {
    super(message, cause);
  }

  public AppianException(Throwable cause) {
    super(cause);
  }
}
