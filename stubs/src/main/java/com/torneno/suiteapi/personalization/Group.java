/* Stand-in for the host: a group. */
package com.torneno.suiteapi.personalization;

import com.torneno.host.HostData.ObjectData;

public class Group {
  private final Long id;
  private final String uuid;
  private String groupName;

  public Group(Long id, String uuid) {
    this.id = id;
    this.uuid = uuid;
  }

  public Group(ObjectData data) {
    this(data.id, data.uuid);
    this.groupName = data.name;
  }

  public Long getId() {
    return id;
  }

  public String getUuid() {
    return uuid;
  }

  public String getGroupName() {
    return groupName;
  }
}
