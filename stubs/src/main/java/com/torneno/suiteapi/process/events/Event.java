/* Stand-in for the host: a process model event. */
package com.torneno.suiteapi.process.events;

import com.torneno.host.HostData.ObjectData;

public class Event {
  private final ObjectData data;

  public Event(ObjectData data) {
    this.data = data;
  }

  public Long getId() {
    return data.id;
  }

  public String getPersistentId() {
    return data.uuid;
  }

  public String getName() {
    return data.name;
  }
}
