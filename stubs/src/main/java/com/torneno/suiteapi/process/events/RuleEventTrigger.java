/* Stand-in for the host: a trigger that fires when its rules hold. */
package com.torneno.suiteapi.process.events;

public class RuleEventTrigger extends EventTrigger {
}
