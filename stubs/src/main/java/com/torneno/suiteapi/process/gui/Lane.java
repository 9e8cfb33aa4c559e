/* Stand-in for the host: a swimlane of a process model, maybe assigning its nodes. */
package com.torneno.suiteapi.process.gui;

import com.torneno.suiteapi.process.Assignment;

public class Lane {
  public String label;
  public Integer dimension;
  public String color;
  public Boolean isLaneAssignment;
  public Long runAs;
  public Assignment assign;
  /** 1: the lane's nodes run unattended. */
  public Long unattended;

  public String getLabel() {
    return label;
  }

  public Integer getDimension() {
    return dimension;
  }

  public String getColor() {
    return color;
  }

  public Boolean getIsLaneAssignment() {
    return isLaneAssignment;
  }

  public Long getRunAs() {
    return runAs;
  }

  public Assignment getAssign() {
    return assign;
  }

  public Long getUnattended() {
    return unattended;
  }
}
