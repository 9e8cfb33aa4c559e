/*
 * Holds an interval recurrence: an hourly flag, a count, and the count as expression text. Each is
 * a property set by the setter of that name. This is one of the types that a recurrence's interval
 * data can take.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A recurrence every so many hours or minutes.
 */
public class DiffProcessNodeTimerIntervalDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerIntervalDto");

  public DiffProcessNodeTimerIntervalDto(TypeService typeService) {
    super(typeService, QNAME, "hourly", Type.BOOLEAN, "interval", Type.INTEGER, "intervalExpr", Type.STRING);
  }

  public void setHourly(Boolean hourly) {
    setProperty("hourly", hourly);
  }

  /**
   * When both interval and intervalExpr are set, both stay stored; neither replaces the other.
   */
  public void setInterval(Integer interval) {
    setProperty("interval", interval);
  }

  public void setIntervalExpr(String intervalExpr) {
    setProperty("intervalExpr", intervalExpr);
  }
}
