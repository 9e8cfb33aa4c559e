/* Stand-in for the host: what a group carries between environments: member groups and administrators. */
package com.torneno.ix.data;

import com.torneno.suiteapi.common.exceptions.InvalidGroupException;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;

import java.util.Set;

public interface GroupTransportInfo {
  Set<String> getMemberGroupUuids();

  Set<String> getAdminGroupUuids();

  Set<String> getAdminUsernames();

  /** Whether the two differ in member groups, admin groups or admin users. */
  static boolean isGroupChanged(GroupTransportInfo before, GroupTransportInfo after)
      throws InvalidGroupException, PrivilegeException {
    return !before.getMemberGroupUuids().equals(after.getMemberGroupUuids())
        || !before.getAdminGroupUuids().equals(after.getAdminGroupUuids())
        || !before.getAdminUsernames().equals(after.getAdminUsernames());
  }
}
