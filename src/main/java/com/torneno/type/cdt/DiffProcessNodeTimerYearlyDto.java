/*
 * Describes a yearly recurrence with six properties: an interval and its expression, a month, a
 * day of the week, a weekly flag and a week type. Each is set by the setter of its own name.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A yearly recurrence.
 */
public class DiffProcessNodeTimerYearlyDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerYearlyDto");

  public DiffProcessNodeTimerYearlyDto(TypeService typeService) {
    super(typeService, QNAME, "interval", Type.INTEGER, "intervalExpr", Type.STRING, "month", Type.INTEGER,
        "dayOfWeek", Type.INTEGER, "weekly", Type.BOOLEAN, "weekType", Type.INTEGER);
  }

  public void setInterval(Integer interval) {
    setProperty("interval", interval);
  }

  public void setIntervalExpr(String intervalExpr) {
    setProperty("intervalExpr", intervalExpr);
  }

  /**
   * Unlike the monthly record, this one has no day-of-month property; the day within the month
   * comes only from the day-of-week fields.
   */
  public void setMonth(Integer month) {
    setProperty("month", month);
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
