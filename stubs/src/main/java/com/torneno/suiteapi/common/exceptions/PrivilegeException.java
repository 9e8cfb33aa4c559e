/* Stand-in for the host: the current user may not see the object. */
package com.torneno.suiteapi.common.exceptions;

public class PrivilegeException extends AppianException {
  public PrivilegeException(String message) {
    super(message);
  }
}
