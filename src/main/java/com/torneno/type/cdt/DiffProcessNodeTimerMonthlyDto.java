/*
 * Describes a monthly recurrence with seven properties: an interval and its expression, a day of
 * the month and its expression, and a day of the week with a weekly flag and a week type. Each
 * setter writes the property of its own name.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A monthly recurrence.
 */
public class DiffProcessNodeTimerMonthlyDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerMonthlyDto");

  public DiffProcessNodeTimerMonthlyDto(TypeService typeService) {
    super(typeService, QNAME, "interval", Type.INTEGER, "intervalExpr", Type.STRING, "dayOfMonth", Type.INTEGER,
        "dayOfMonthExpr", Type.STRING, "dayOfWeek", Type.INTEGER, "weekly", Type.BOOLEAN, "weekType", Type.INTEGER);
  }

  public void setInterval(Integer interval) {
    setProperty("interval", interval);
  }

  public void setIntervalExpr(String intervalExpr) {
    setProperty("intervalExpr", intervalExpr);
  }

  /**
   * The day of the month and the day of the week are separate properties. Nothing here makes them
   * exclusive or checks their ranges, so the caller decides which ones are filled.
   */
  public void setDayOfMonth(Integer dayOfMonth) {
    setProperty("dayOfMonth", dayOfMonth);
  }

  public void setDayOfMonthExpr(String dayOfMonthExpr) {
    setProperty("dayOfMonthExpr", dayOfMonthExpr);
  }

  public void setDayOfWeek(Integer dayOfWeek) {
    setProperty("dayOfWeek", dayOfWeek);
  }

  public void setWeekly(Boolean weekly) {
    setProperty("weekly", weekly);
  }

  public void setWeekType(Integer weekType) {
    setProperty("weekType", weekType);
  }
}
