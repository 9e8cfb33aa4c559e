/* Stand-in for the host: a host service's refusal (the object is hidden from the caller). */
package com.torneno.exceptions;

import com.torneno.suiteapi.common.exceptions.AppianException;

public class InsufficientPrivilegesException extends AppianException {
  public InsufficientPrivilegesException(String message) {
    super(message);
  }
}
