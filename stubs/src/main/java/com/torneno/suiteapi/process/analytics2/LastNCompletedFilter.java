/* Stand-in for the host: the base filter of the last N completed processes. */
package com.torneno.suiteapi.process.analytics2;

public class LastNCompletedFilter extends Filter {
  private int completedCount = 10;

  public LastNCompletedFilter() {
    super(5);
  }

  public int getCompletedCount() {
    return completedCount;
  }
}
