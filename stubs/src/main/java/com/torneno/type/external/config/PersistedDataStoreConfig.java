/* Stand-in for the host: one version of a data store with its entities. */
package com.torneno.type.external.config;

import java.util.ArrayList;
import java.util.List;

public class PersistedDataStoreConfig {
  public static final int VERSION_NUMBER_LATEST = -1;

  public String uuid;
  public int version = 1;
  private Long id;
  private String name;
  private String description;
  private String dataSourceKey;
  private boolean autoUpdateSchema;
  private List<PersistedEntity> entities = new ArrayList<>();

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
