/* Stand-in for the host: content objects of the host data, by id or uuid (the stand-in keeps one version). */
package com.torneno.suiteapi.content;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Arrays;

public class ContentService {
  public Content getVersion(Long id, Integer version) throws AppianException {
    return new Content(HostData.find(HostData.current().content, id));
  }

  public Content getVersion(String uuid, Integer version) throws AppianException {
    return new Content(HostData.find(HostData.current().content, uuid));
  }

  /** One entry per id; null where the id is unknown or hidden from the caller. */
  public Content[] getVersions(Object[] idsOrUuids, Integer version) {
    return Arrays.stream(idsOrUuids).map(id -> HostData.visibleOrNull(HostData.current().content, id))
        .map(data -> data == null ? null : new Content(data)).toArray(Content[]::new);
  }
}
