/* Stand-in for the host: the schema of an activity class; unattended 2 lets a node choose its unattended behavior. */
package com.torneno.suiteapi.process;

public class ActivityClassSchema {
  public Long id;
  public Integer unattended;

  public Long getId() {
    return id;
  }

  public Integer getUnattended() {
    return unattended;
  }
}
