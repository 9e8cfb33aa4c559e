/* Stand-in for the host: one version of a data store with its entities. */
package com.torneno.type.external.config;

import com.torneno.host.HostData.ObjectData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one data store version's settings and entity list; uuid, id and name come from ObjectData.
 */
public class PersistedDataStoreConfig extends ObjectData {
  public static final int VERSION_NUMBER_LATEST = -1;

  public int version = 1;
  private String description;
  private String dataSourceKey;
  private boolean autoUpdateSchema;
  private List<PersistedEntity> entities = new ArrayList<>();

  public String getUuid() {
    return uuid;
  }

  public Long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getDataSourceKey() {
    return dataSourceKey;
  }

  public boolean isAutoUpdateSchema() {
    return autoUpdateSchema;
  }

  public List<PersistedEntity> getEntities() {
    return entities;
  }
}
