/* Stand-in for the host: the base filter of the processes behind schedule. */
package com.torneno.suiteapi.process.analytics2;

public class BehindScheduleFilter extends Filter {
  public BehindScheduleFilter() {
    super(7);
  }
}
