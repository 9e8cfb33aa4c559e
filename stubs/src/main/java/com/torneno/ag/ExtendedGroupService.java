/* Stand-in for the host: the groups of the host data, their member groups and their administrators. Results are in
 * the order of the ids asked for; an unknown id throws InvalidGroupException. */
package com.torneno.ag;

import com.torneno.host.HostData;
import com.torneno.host.HostData.GroupData;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.InvalidGroupException;
import com.torneno.suiteapi.personalization.Group;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Optional;

public class ExtendedGroupService {
  private static GroupData find(Long id) throws InvalidGroupException {
    return Optional.ofNullable(HostData.findOrNull(HostData.current().groups, id))
        .orElseThrow(() -> new InvalidGroupException("No group with id " + id));
  }

  private static Group group(GroupData data) {
    return new Group(data.id, data.uuid);
  }

  public Group[] getGroups(Long[] ids) throws InvalidGroupException {
    Group[] groups = new Group[ids.length];
    for (int i = 0; i < ids.length; i++) {
      groups[i] = group(find(ids[i]));
    }
    return groups;
  }

  public Group getGroup(String uuid) throws AppianException {
    return new Group(HostData.find(HostData.current().groups, uuid));
  }

  /** One entry per uuid; null where the uuid is unknown or hidden from the caller. */
  public Group[] getGroups(String[] uuids) {
    return Arrays.stream(uuids).map(uuid -> HostData.visibleOrNull(HostData.current().groups, uuid))
        .map(data -> data == null ? null : new Group(data)).toArray(Group[]::new);
  }

  public Group[] getMemberGroupsDirect(Long id) throws InvalidGroupException {
    return getGroups(find(id).memberGroupIds.toArray(new Long[0]));
  }

  /** The administrators of each group. */
  public GroupRoleMap[] getGroupADRoleMap(Long[] ids) throws InvalidGroupException {
    GroupRoleMap[] maps = new GroupRoleMap[ids.length];
    for (int i = 0; i < ids.length; i++) {
      GroupData data = find(ids[i]);
      maps[i] = new GroupRoleMap(new LinkedHashSet<>(data.adminGroupIds), new LinkedHashSet<>(data.adminUsers));
    }
    return maps;
  }
}
