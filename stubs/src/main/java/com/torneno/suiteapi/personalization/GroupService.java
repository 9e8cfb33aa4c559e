/* Stand-in for the host: the groups of the host data. */
package com.torneno.suiteapi.personalization;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Arrays;
import java.util.Objects;

public class GroupService {
  public Group getGroup(Long id) throws AppianException {
    return new Group(HostData.find(HostData.current().groups, id));
  }

  /** The groups the caller may see, unknown and hidden ones left out. */
  public Group[] getGroups(Long[] ids) {
    return Arrays.stream(ids).map(id -> HostData.visibleOrNull(HostData.current().groups, id)).filter(Objects::nonNull)
        .map(Group::new).toArray(Group[]::new);
  }
}
