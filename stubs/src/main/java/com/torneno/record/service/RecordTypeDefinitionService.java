/* Stand-in for the host: record type ids by uuid. */
package com.torneno.record.service;

import com.torneno.host.HostData;
import com.torneno.host.HostData.RecordTypeData;

import java.util.HashMap;
import java.util.Map;

public class RecordTypeDefinitionService {
  /** The id of each known uuid; unknown uuids have no entry. */
  public Map<String, Long> getIdsFromUuids(String[] uuids) {
    Map<String, Long> ids = new HashMap<>();
    for (String uuid : uuids) {
      RecordTypeData data = HostData.findOrNull(HostData.current().recordTypes, uuid);
      if (data != null) {
        ids.put(uuid, data.id);
      }
    }
    return ids;
  }
}
