/* Stand-in for the host: a priority of a process or task. */
package com.torneno.suiteapi.process;

public class Priority {
  public String name;
  public Integer effectiveId;
  public String description;
  public Boolean isDefault;

  public String getName() {
    return name;
  }

  public Integer getEffectiveId() {
    return effectiveId;
  }

  public String getDescription() {
    return description;
  }

  public Boolean getDefault() {
    return isDefault;
  }
}
