/*
 * Describes a daily recurrence as three properties, each written by the setter of the same name. A
 * DiffProcessNodeTimerRecurrenceDto carries it as its interval data.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A daily recurrence.
 */
public class DiffProcessNodeTimerDailyDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerDailyDto");

  public DiffProcessNodeTimerDailyDto(TypeService typeService) {
    super(typeService, QNAME, "interval", Type.INTEGER, "intervalExpr", Type.STRING, "daily", Type.BOOLEAN);
  }

  public void setInterval(Integer interval) {
    setProperty("interval", interval);
  }

  /**
   * interval and intervalExpr are separate properties, a number and a piece of expression text,
   * and nothing here keeps only one of them set.
   */
  public void setIntervalExpr(String intervalExpr) {
    setProperty("intervalExpr", intervalExpr);
  }

  public void setDaily(Boolean daily) {
    setProperty("daily", daily);
  }
}
