/* Stand-in for the host: a process model folder. */
package com.torneno.suiteapi.process;

import com.torneno.host.HostData.ObjectData;

public class ProcessModelFolder {
  private final ObjectData data;

  public ProcessModelFolder(ObjectData data) {
    this.data = data;
  }

  public String getUuid() {
    return data.uuid;
  }

  public String getName() {
    return data.name;
  }
}
