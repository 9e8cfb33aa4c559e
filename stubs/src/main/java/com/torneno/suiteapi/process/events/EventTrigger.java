/* Stand-in for the host: what starts an event, with its conditions. */
package com.torneno.suiteapi.process.events;

public class EventTrigger {
  private Rule[] rules;

  public Rule[] getRules() {
    return rules;
  }
}
