/* Stand-in for the host: the stored bytes of an object can't be read. */
package com.torneno.suiteapi.common.exceptions;

public class AppianStorageException extends AppianException {
  public AppianStorageException(String message) {
    super(message);
  }
}
