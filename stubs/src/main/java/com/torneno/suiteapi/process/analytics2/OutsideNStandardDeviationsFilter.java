/* Stand-in for the host: the base filter of the processes whose completion time is outside N standard deviations. */
package com.torneno.suiteapi.process.analytics2;

public class OutsideNStandardDeviationsFilter extends Filter {
  private double standardDeviationCount = 2;

  public OutsideNStandardDeviationsFilter() {
    super(3);
  }

  public double getStandardDeviationCount() {
    return standardDeviationCount;
  }
}
