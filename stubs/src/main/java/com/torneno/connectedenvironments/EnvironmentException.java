/* Stand-in for the host: a connected environment that can't be reached. */
package com.torneno.connectedenvironments;

import com.torneno.suiteapi.common.exceptions.AppianException;

public class EnvironmentException extends AppianException {
  public EnvironmentException(String message) {
    super(message);
  }
}
