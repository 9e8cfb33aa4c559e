/* Stand-in for the host: the base filter of the processes due today. */
package com.torneno.suiteapi.process.analytics2;

public class DueTodayFilter extends Filter {
  public DueTodayFilter() {
    super(8);
  }
}
