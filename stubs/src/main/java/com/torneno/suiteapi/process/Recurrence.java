/* Stand-in for the host: how a timer or node repeats, in a time zone. */
package com.torneno.suiteapi.process;

public class Recurrence {
  public String timeZoneId;
  public String timeZoneIdExpr;
  public RecurringInterval recurringInterval;

  public String getTimeZoneId() {
    return timeZoneId;
  }

  public String getTimeZoneIdExpr() {
    return timeZoneIdExpr;
  }

  public RecurringInterval getRecurringInterval() {
    return recurringInterval;
  }
}
