/* Stand-in for the host: the group types of the host data. */
package com.torneno.suiteapi.personalization;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Arrays;
import java.util.Objects;

public class GroupTypeService {
  public GroupType getGroupType(Long id) throws AppianException {
    return new GroupType(HostData.find(HostData.current().groupTypes, id));
  }

  /** The group types the caller may see, unknown and hidden ones left out. */
  public GroupType[] getGroupTypes(Long[] ids) {
    return Arrays.stream(ids).map(id -> HostData.visibleOrNull(HostData.current().groupTypes, id)).filter(Objects::nonNull)
        .map(GroupType::new).toArray(GroupType[]::new);
  }
}
