/* Stand-in for the host: when a timer fires or a node starts: at an absolute time or after a relative interval. */
package com.torneno.suiteapi.process;

public class Schedule {
  public boolean absoluteDelay;
  public String absoluteExpression;
  public Interval relativeInterval;

  public boolean isAbsoluteDelay() {
    return absoluteDelay;
  }

  public String getAbsoluteExpression() {
    return absoluteExpression;
  }

  public Interval getRelativeInterval() {
    return relativeInterval;
  }
}
