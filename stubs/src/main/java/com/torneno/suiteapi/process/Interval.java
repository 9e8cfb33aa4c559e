/* Stand-in for the host: a span of time, given per unit as a number or an expression. */
package com.torneno.suiteapi.process;

public class Interval {
  public Integer minInterval;
  public String minIntervalExpr;
  public Integer hourInterval;
  public String hourIntervalExpr;
  public Integer dayInterval;
  public String dayIntervalExpr;
  public Integer monthInterval;
  public String monthIntervalExpr;

  public Integer getMinInterval() {
    return minInterval;
  }

  public String getMinIntervalExpr() {
    return minIntervalExpr;
  }

  public Integer getHourInterval() {
    return hourInterval;
  }

  public String getHourIntervalExpr() {
    return hourIntervalExpr;
  }

  public Integer getDayInterval() {
    return dayInterval;
  }

  public String getDayIntervalExpr() {
    return dayIntervalExpr;
  }

  public Integer getMonthInterval() {
    return monthInterval;
  }

  public String getMonthIntervalExpr() {
    return monthIntervalExpr;
  }
}
