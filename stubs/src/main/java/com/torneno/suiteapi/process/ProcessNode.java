/* Stand-in for the host: a node of a process model. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.LocaleString;
import com.torneno.suiteapi.process.events.EventProducer;
import com.torneno.suiteapi.process.events.EventTrigger;

public class ProcessNode extends AbstractProcessNode {
  public ActivityClass activityClass;
  public LocaleString description = new LocaleString("");
  public LocaleString display = new LocaleString("");
  public boolean lingering;
  public boolean allowsBack;
  public Priority priority;
  public Assignment assign;
  public boolean skipNotification;
  public boolean overrideLaneAssignment;
  /** The index of the node's lane in the model's lanes. */
  public Long lane;
  public Connection[] connections = new Connection[0];
  public EventTrigger[] preTriggers = new EventTrigger[0];
  public EventTrigger[] exceptionFlowTriggers = new EventTrigger[0];
  public EventProducer[] eventProducers = new EventProducer[0];
  public Escalation[] escalations = new Escalation[0];
  /** When the node starts: after a delay, and repeating. */
  public Schedule schedule;
  public Recurrence recurrence;
  /** Multiple node instances: 0 one instance, 1 all at once, 2 one after another. */
  public int mniType;
  public String mniCountExpression;
  public boolean deletePreviousInstances;
  public boolean refreshDefaults;

  public ActivityClass getActivityClass() {
    return activityClass;
  }

  public LocaleString getDescription() {
    return description;
  }

  public LocaleString getDisplay() {
    return display;
  }

  public boolean isLingering() {
    return lingering;
  }

  public boolean isAllowsBack() {
    return allowsBack;
  }

  public Priority getPriority() {
    return priority;
  }

  public Assignment getAssign() {
    return assign;
  }

  public boolean isSkipNotification() {
    return skipNotification;
  }

  public boolean isOverrideLaneAssignment() {
    return overrideLaneAssignment;
  }

  public Long getLane() {
    return lane;
  }

  public Connection[] getConnections() {
    return connections;
  }

  public EventTrigger[] getPreTriggers() {
    return preTriggers;
  }

  public EventTrigger[] getExceptionFlowTriggers() {
    return exceptionFlowTriggers;
  }

  public EventProducer[] getEventProducers() {
    return eventProducers;
  }

  public Escalation[] getEscalations() {
    return escalations;
  }

  public Schedule getSchedule() {
    return schedule;
  }

  public Recurrence getRecurrence() {
    return recurrence;
  }

  public int getMniType() {
    return mniType;
  }

  public String getMniCountExpression() {
    return mniCountExpression;
  }

  public boolean isDeletePreviousInstances() {
    return deletePreviousInstances;
  }

  public boolean isRefreshDefaults() {
    return refreshDefaults;
  }
}
