/* Stand-in for the host: the data stores of the host data (the stand-in keeps one published version). */
package com.torneno.type.external.config;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

public class DataStoreConfigRepository {
  public PersistedDataStoreConfig getLatestPublishedVersion(Long id) throws AppianException {
    return new PersistedDataStoreConfig(HostData.find(HostData.current().dataStores, id));
  }

  public PersistedDataStoreConfig getLatestPublishedVersion(String uuid) throws AppianException {
    return new PersistedDataStoreConfig(HostData.find(HostData.current().dataStores, uuid));
  }

  private static String[] split(String composite) {
    String[] parts = composite.split("@");
    if (parts.length != 2) {
      throw new IllegalArgumentException("Not a composite of two parts joined by @: " + composite);
    }
    return parts;
  }

  /** A data store id and an entity uuid: "12@entity-uuid". */
  public static final class CompositeId {
    public final Long dscId;
    public final String entityUuid;

    private CompositeId(Long dscId, String entityUuid) {
      this.dscId = dscId;
      this.entityUuid = entityUuid;
    }

    public static CompositeId valueOf(String composite) {
      String[] parts = split(composite);
      return new CompositeId(Long.valueOf(parts[0]), parts[1]);
    }
  }

  /** A data store uuid and an entity uuid: "store-uuid@entity-uuid". */
  public static final class CompositeUuid {
    public final String dataStoreUuid;
    public final String entityUuid;

    private CompositeUuid(String dataStoreUuid, String entityUuid) {
      this.dataStoreUuid = dataStoreUuid;
      this.entityUuid = entityUuid;
    }

    public static CompositeUuid valueOf(String composite) {
      String[] parts = split(composite);
      return new CompositeUuid(parts[0], parts[1]);
    }
  }
}
