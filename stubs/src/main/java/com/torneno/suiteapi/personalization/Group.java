/* Stand-in for the host: a group. */
package com.torneno.suiteapi.personalization;

import com.torneno.host.HostData.ObjectData;

public class Group {
  private final ObjectData data;

  public Group(ObjectData data) {
    this.data = data;
  }

  public Long getId() {
    return data.id;
  }

  public String getUuid() {
    return data.uuid;
  }

  public String getGroupName() {
    return data.name;
  }
}
