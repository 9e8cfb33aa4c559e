/* Stand-in for the host: the groups and users that hold a role on a group. */
package com.torneno.ag;

import java.util.Set;

public class GroupRoleMap {
  private final Set<Long> groupIds;
  private final Set<String> usernames;

  public GroupRoleMap(Set<Long> groupIds, Set<String> usernames) {
    this.groupIds = groupIds;
    this.usernames = usernames;
  }

  public Set<Long> getAllGroupIds() {
    return groupIds;
  }

  public Set<String> getAllUsernames() {
    return usernames;
  }
}
