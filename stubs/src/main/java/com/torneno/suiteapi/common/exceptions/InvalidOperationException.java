/* Stand-in for the host: an operation a service does not offer. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidOperationException extends AppianException {
  public InvalidOperationException() {
    super("Invalid operation");
  }
}
