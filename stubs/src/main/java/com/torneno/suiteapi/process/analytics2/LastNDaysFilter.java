/* Stand-in for the host: the base filter of the processes started within the last N days. */
package com.torneno.suiteapi.process.analytics2;

public class LastNDaysFilter extends Filter {
  private double dayCount = 30;

  public LastNDaysFilter() {
    super(1);
  }

  public double getDayCount() {
    return dayCount;
  }
}
