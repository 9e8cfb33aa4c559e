/* Stand-in for the host: the reports of the host data. */
package com.torneno.uicontainer.service;

import com.torneno.host.HostData;
import com.torneno.host.HostData.ReportData;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.uicontainer.UiContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class UiContainerService {
  public UiContainer get(String uuid) throws AppianException {
    return new UiContainer(HostData.find(HostData.current().reports, uuid));
  }

  public UiContainer get(Long id) throws AppianException {
    return new UiContainer(HostData.find(HostData.current().reports, id));
  }

  /** The reports the caller may see, unknown and hidden ones left out. */
  public List<UiContainer> get(Set<Long> ids) {
    return ids.stream().map(id -> HostData.visibleOrNull(HostData.current().reports, id)).filter(Objects::nonNull)
        .map(UiContainer::new).collect(Collectors.toList());
  }

  /** The id of each known uuid; unknown uuids have no entry. */
  public Map<String, Long> getIdsFromUuids(String[] uuids) {
    Map<String, Long> ids = new HashMap<>();
    for (String uuid : uuids) {
      ReportData data = HostData.findOrNull(HostData.current().reports, uuid);
      if (data != null) {
        ids.put(uuid, data.id);
      }
    }
    return ids;
  }
}
