/* Stand-in for the host: the data store configurations of the host data. */
package com.torneno.type.external.config;

import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Comparator;

public class DataStoreConfigRepository {
  /** The data store's version (VERSION_NUMBER_LATEST: the highest); null when there is none. */
  public PersistedDataStoreConfig getVersion(String uuid, int versionNumber) {
    return HostData.current().dataStores.stream()
        .filter(d -> d.uuid.equals(uuid) && (versionNumber == PersistedDataStoreConfig.VERSION_NUMBER_LATEST || d.version == versionNumber))
        .max(Comparator.comparingInt(d -> d.version)).orElse(null);
  }

  public PersistedDataStoreConfig getLatestPublishedVersion(Long id) throws AppianException {
    return latest(id);
  }

  public PersistedDataStoreConfig getLatestPublishedVersion(String uuid) throws AppianException {
    return latest(uuid);
  }

  /** The highest version of the data store with this id or uuid, checked for the caller. */
  private static PersistedDataStoreConfig latest(Object idOrUuid) throws AppianException {
    return HostData.current().dataStores.stream()
        .filter(d -> idOrUuid.equals(d.uuid) || idOrUuid.equals(d.id))
        .max(Comparator.comparingInt(d -> d.version))
        .orElseThrow(() -> new ObjectNotFoundException("No data store " + idOrUuid)).check();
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
