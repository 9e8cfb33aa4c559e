/* Stand-in for the host: who a task or lane is assigned to. */
package com.torneno.suiteapi.process;

public class Assignment {
  public static final Long PRIVILEGE_REJECT_ONLY = 1L;
  public static final Long PRIVILEGE_REASSIGN_WITHIN_POOL = 2L;
  public static final Long PRIVILEGE_REASSIGN_TO_ANY = 3L;

  public Assignee[] assignees;
  public Integer multipleInstanceAssigneeType;

  public Assignee[] getAssignees() {
    return assignees;
  }

  public Integer getMultipleInstanceAssigneeType() {
    return multipleInstanceAssigneeType;
  }

  /** An assignee: a typed value; a role (type 28) or an expression (type 29) is an activity class computing it. */
  public static class Assignee {
    public Long type;
    public Object value;
    public ActivityClass activityClass;
    public Long privilege;

    public Long getType() {
      return type;
    }

    public Object getValue() {
      return activityClass != null ? activityClass : value;
    }

    public Long getPrivilege() {
      return privilege;
    }
  }
}
