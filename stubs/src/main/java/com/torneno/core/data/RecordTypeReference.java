/* Stand-in for the host: the storage of a record type reference value, the record type's uuid. */
package com.torneno.core.data;

import java.io.Serializable;

public class RecordTypeReference implements Serializable {
  private final String uuid;

  public RecordTypeReference(String uuid) {
    this.uuid = uuid;
  }

  public String getUuid() {
    return uuid;
  }

  @Override
  public String toString() {
    return uuid;
  }
}
