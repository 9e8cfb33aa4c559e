/* Stand-in for the host: an event that starts a node or an escalation: a timer, a rule or a message ("kind" in the
 * host data). */
package com.torneno.suiteapi.process.events;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "kind")
@JsonSubTypes({@JsonSubTypes.Type(value = TimerEventTrigger.class, name = "timer"),
    @JsonSubTypes.Type(value = RuleEventTrigger.class, name = "rule"),
    @JsonSubTypes.Type(value = MessageEventTrigger.class, name = "message")})
public abstract class EventTrigger {
  public String name;
  public String desc;
  public Rule[] rules;

  public String getName() {
    return name;
  }

  public String getDesc() {
    return desc;
  }

  public Rule[] getRules() {
    return rules;
  }
}
