/* Stand-in for the host: the properties of a running process. */
package com.torneno.suiteapi.process;

import com.torneno.host.HostData.ObjectData;

public class ProcessProperties {
  private final ObjectData data;

  public ProcessProperties(ObjectData data) {
    this.data = data;
  }

  public String getName() {
    return data.name;
  }

  public String getUuid() {
    return data.uuid;
  }
}
