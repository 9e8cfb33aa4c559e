/*
 * Holds a timer's delay as three string properties, each written by the setter of the same name.
 * DiffProcessNodeTimerDataDto carries this record as its delay.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * The delay of a timer: ABSOLUTE, or RELATIVE in an interval unit.
 */
public class DiffProcessNodeTimerDelayDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerDelayDto");

  public DiffProcessNodeTimerDelayDto(TypeService typeService) {
    super(typeService, QNAME, "delayType", Type.STRING, "intervalUnit", Type.STRING, "expression", Type.STRING);
  }

  /**
   * delayType and intervalUnit are free strings: nothing here limits them to particular values or
   * ties the unit to the delay type.
   */
  public void setDelayType(String delayType) {
    setProperty("delayType", delayType);
  }

  public void setIntervalUnit(String intervalUnit) {
    setProperty("intervalUnit", intervalUnit);
  }

  public void setExpression(String expression) {
    setProperty("expression", expression);
  }
}
