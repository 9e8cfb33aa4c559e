/* Stand-in for the host: groups by uuid. */
package com.torneno.ag;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.personalization.Group;

import java.util.Arrays;

public class ExtendedGroupService {
  public Group getGroup(String uuid) throws AppianException {
    return new Group(HostData.find(HostData.current().groups, uuid));
  }

  /** One entry per uuid; null where the uuid is unknown or hidden from the caller. */
  public Group[] getGroups(String[] uuids) {
    return Arrays.stream(uuids).map(uuid -> HostData.visibleOrNull(HostData.current().groups, uuid))
        .map(data -> data == null ? null : new Group(data)).toArray(Group[]::new);
  }
}
