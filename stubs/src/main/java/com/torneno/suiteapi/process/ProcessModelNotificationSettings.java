/* Stand-in for the host: who gets a process model's alerts. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.LocalObject;

public class ProcessModelNotificationSettings {
  public boolean customSettings;
  public boolean notifyInitiator;
  public boolean notifyOwner;
  public boolean notifyRecipientsInExpression;
  public String recipientsExpression;
  public boolean notifyUsersAndGroups;
  public LocalObject[] usersAndGroups = new LocalObject[0];

  public boolean isCustomSettings() {
    return customSettings;
  }

  public boolean isNotifyInitiator() {
    return notifyInitiator;
  }

  public boolean isNotifyOwner() {
    return notifyOwner;
  }

  public boolean isNotifyRecipientsInExpression() {
    return notifyRecipientsInExpression;
  }

  public String getRecipientsExpression() {
    return recipientsExpression;
  }

  public boolean isNotifyUsersAndGroups() {
    return notifyUsersAndGroups;
  }

  public LocalObject[] getUsersAndGroups() {
    return usersAndGroups;
  }
}
