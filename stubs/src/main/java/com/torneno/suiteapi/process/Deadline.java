/* Stand-in for the host: a deadline, relative (type 0: an expression in units 0 min, 1 h, 2 d, 3 wk, 4 mo) or
 * absolute (type 1). */
package com.torneno.suiteapi.process;

public class Deadline {
  public Boolean enabled;
  public int type;
  public String relativeExpression;
  public Integer relativeUnits;
  public String absoluteExpression;

  public Boolean getEnabled() {
    return enabled;
  }

  public int getType() {
    return type;
  }

  public String getRelativeExpression() {
    return relativeExpression;
  }

  public Integer getRelativeUnits() {
    return relativeUnits;
  }

  public String getAbsoluteExpression() {
    return absoluteExpression;
  }
}
