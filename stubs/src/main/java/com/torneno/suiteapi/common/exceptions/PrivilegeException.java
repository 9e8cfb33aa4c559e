/* Stand-in for the host: a host service's checked exception: the current user may not see the object. */
package com.torneno.suiteapi.common.exceptions;

public class PrivilegeException extends AppianException {
  public PrivilegeException(String message) {
    super(message);
  }
}
