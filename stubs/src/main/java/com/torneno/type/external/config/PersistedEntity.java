/* Stand-in for the host: an entity of a published data store. */
package com.torneno.type.external.config;

import com.torneno.host.HostData.ObjectData;

public class PersistedEntity {
  private final ObjectData data;

  public PersistedEntity(ObjectData data) {
    this.data = data;
  }

  public String getUuid() {
    return data.uuid;
  }

  public String getName() {
    return data.name;
  }
}
