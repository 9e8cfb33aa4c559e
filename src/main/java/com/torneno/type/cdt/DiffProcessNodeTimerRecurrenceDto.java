/*
 * Holds a timer's recurrence: the time zone and the time, each as a value and as an expression, an
 * integer interval type, and the interval data itself. Each setter writes the property of the
 * matching name declared in the constructor.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * The recurrence of a timer; its interval data is one of the interval, daily, weekly, monthly and yearly types.
 */
public class DiffProcessNodeTimerRecurrenceDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerRecurrenceDto");

  public DiffProcessNodeTimerRecurrenceDto(TypeService typeService) {
    super(typeService, QNAME, "timeZone", Type.STRING, "timeZoneExpr", Type.STRING, "time", Type.STRING,
        "timeExpr", Type.STRING, "intervalType", Type.INTEGER, "intervalData", Type.VARIANT);
  }

  public void setTimeZone(String timeZone) {
    setProperty("timeZone", timeZone);
  }

  public void setTimeZoneExpr(String timeZoneExpr) {
    setProperty("timeZoneExpr", timeZoneExpr);
  }

  public void setTime(String time) {
    setProperty("time", time);
  }

  public void setTimeExpr(String timeExpr) {
    setProperty("timeExpr", timeExpr);
  }

  public void setIntervalType(Integer intervalType) {
    setProperty("intervalType", intervalType);
  }

  /**
   * intervalData accepts any Object into a VARIANT property. Nothing here checks that it is one of
   * the interval record types, or that its class agrees with the number given to setIntervalType.
   */
  public void setIntervalData(Object intervalData) {
    setProperty("intervalData", intervalData);
  }
}
