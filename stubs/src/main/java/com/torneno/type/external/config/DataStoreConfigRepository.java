/* Stand-in for the host: the data store configurations of the host data. */
package com.torneno.type.external.config;

import com.torneno.host.HostData;

import java.util.Comparator;

public class DataStoreConfigRepository {
  /** The data store's version (VERSION_NUMBER_LATEST: the highest); null when there is none. */
  public PersistedDataStoreConfig getVersion(String uuid, int versionNumber) {
    return HostData.current().dataStores.stream()
        .filter(d -> d.uuid.equals(uuid) && (versionNumber == PersistedDataStoreConfig.VERSION_NUMBER_LATEST || d.version == versionNumber))
        .max(Comparator.comparingInt(d -> d.version)).orElse(null);
  }
}
