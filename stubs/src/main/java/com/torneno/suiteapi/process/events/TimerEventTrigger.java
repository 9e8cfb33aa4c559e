/* Stand-in for the host: a trigger that fires on a schedule, maybe repeating. */
package com.torneno.suiteapi.process.events;

import com.torneno.suiteapi.process.Recurrence;
import com.torneno.suiteapi.process.Schedule;

public class TimerEventTrigger extends EventTrigger {
  public Recurrence recurrence;
  public Schedule schedule;

  public Recurrence getRecurrence() {
    return recurrence;
  }

  public Schedule getSchedule() {
    return schedule;
  }
}
