/* Stand-in for the host: a portal page. */
package com.torneno.suiteapi.portal;

import com.torneno.host.HostData.ObjectData;

public class Page {
  private final ObjectData data;

  public Page(ObjectData data) {
    this.data = data;
  }

  public String getUuid() {
    return data.uuid;
  }

  public String getName() {
    return data.name;
  }
}
