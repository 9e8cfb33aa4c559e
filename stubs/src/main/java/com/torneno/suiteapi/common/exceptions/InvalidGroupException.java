/* Stand-in for the host: a host service's checked exception. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidGroupException extends AppianException {
  public InvalidGroupException(String message) {
    super(message);
  }
}
