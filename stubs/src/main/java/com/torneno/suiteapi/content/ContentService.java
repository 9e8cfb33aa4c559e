/* Stand-in for the host: the content of the host data (applications). */
package com.torneno.suiteapi.content;

import com.torneno.host.HostData;

public class ContentService {
  /** The id of each uuid's content, null where no content has it. */
  public Long[] getIdsByUuid(String[] uuids) {
    Long[] ids = new Long[uuids.length];
    for (int i = 0; i < uuids.length; i++) {
      String uuid = uuids[i];
      ids[i] = HostData.current().applications.stream().filter(a -> a.uuid.equals(uuid)).map(a -> a.id).findFirst().orElse(null);
    }
    return ids;
  }
}
