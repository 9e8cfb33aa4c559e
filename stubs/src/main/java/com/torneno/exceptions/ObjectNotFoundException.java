/* Stand-in for the host: a host service's refusal (no object with that id or uuid). */
package com.torneno.exceptions;

import com.torneno.suiteapi.common.exceptions.AppianException;

public class ObjectNotFoundException extends AppianException {
  public ObjectNotFoundException(String message) {
    super(message);
  }
}
