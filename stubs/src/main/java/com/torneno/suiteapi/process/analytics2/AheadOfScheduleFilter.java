/* Stand-in for the host: the base filter of the processes ahead of schedule. */
package com.torneno.suiteapi.process.analytics2;

public class AheadOfScheduleFilter extends Filter {
  public AheadOfScheduleFilter() {
    super(2);
  }
}
