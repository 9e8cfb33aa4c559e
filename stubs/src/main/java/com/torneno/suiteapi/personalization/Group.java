/* Stand-in for the host: a group. */
package com.torneno.suiteapi.personalization;

public class Group {
  private final Long id;
  private final String uuid;

  public Group(Long id, String uuid) {
    this.id = id;
    this.uuid = uuid;
  }

  public Long getId() {
    return id;
  }

  public String getUuid() {
    return uuid;
  }
}
