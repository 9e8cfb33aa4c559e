/* Stand-in for the host: a group type. */
package com.torneno.suiteapi.personalization;

import com.torneno.host.HostData.ObjectData;

public class GroupType {
  private final ObjectData data;

  public GroupType(ObjectData data) {
    this.data = data;
  }

  public Long getId() {
    return data.id;
  }

  public String getUuid() {
    return data.uuid;
  }

  public String getGroupTypeName() {
    return data.name;
  }
}
