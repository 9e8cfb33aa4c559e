/* Stand-in for the host: an escalation of a node: its timer and its action (a message sent or an activity class). */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.process.events.EventProducer;
import com.torneno.suiteapi.process.events.EventTrigger;

public class Escalation {
  public EventTrigger eventTrigger;
  public EventProducer eventProducer;
  public ActivityClass activityClass;

  public EventTrigger getEventTrigger() {
    return eventTrigger;
  }

  public EventProducer getEventProducer() {
    return eventProducer;
  }

  public ActivityClass getActivityClass() {
    return activityClass;
  }
}
