/* Stand-in for the host: a published data store with its entities. */
package com.torneno.type.external.config;

import com.torneno.host.HostData.DataStoreData;

import java.util.List;
import java.util.stream.Collectors;

public class PersistedDataStoreConfig {
  private final DataStoreData data;

  public PersistedDataStoreConfig(DataStoreData data) {
    this.data = data;
  }

  public Long getId() {
    return data.id;
  }

  public String getUuid() {
    return data.uuid;
  }

  public String getName() {
    return data.name;
  }

  public List<PersistedEntity> getEntities() {
    return data.entities.stream().map(PersistedEntity::new).collect(Collectors.toList());
  }
}
