/*
 * Describes a weekly recurrence: an interval, its expression text and the days of the week, each
 * written by the setter of the same name.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A weekly recurrence.
 */
public class DiffProcessNodeTimerWeeklyDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerWeeklyDto");

  public DiffProcessNodeTimerWeeklyDto(TypeService typeService) {
    super(typeService, QNAME, "interval", Type.INTEGER, "intervalExpr", Type.STRING,
        "daysOfWeek", Type.LIST_OF_INTEGER);
  }

  public void setInterval(Integer interval) {
    setProperty("interval", interval);
  }

  public void setIntervalExpr(String intervalExpr) {
    setProperty("intervalExpr", intervalExpr);
  }

  /**
   * This is the only property in these records declared LIST_OF_INTEGER, so the days are plain
   * integers rather than records.
   */
  public void setDaysOfWeek(List<Integer> daysOfWeek) {
    setProperty("daysOfWeek", daysOfWeek);
  }
}
