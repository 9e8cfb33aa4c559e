/*
 * Describes one escalation of a node as a generated record: its level, a timer name and
 * description, that timer's DiffProcessNodeTimerDataDto, and an action. The constructor declares
 * the five properties, and each setter stores its argument under the same name.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * An escalation of a node: its timer and its action.
 */
public class DiffProcessNodeEscalationDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeEscalationDto");

  public DiffProcessNodeEscalationDto(TypeService typeService) {
    super(typeService, QNAME, "level", Type.INTEGER, "timerName", Type.STRING, "timerDescription", Type.STRING,
        "timerData", Type.VARIANT, "action", Type.VARIANT);
  }

  public void setLevel(Integer level) {
    setProperty("level", level);
  }

  public void setTimerName(String timerName) {
    setProperty("timerName", timerName);
  }

  public void setTimerDescription(String timerDescription) {
    setProperty("timerDescription", timerDescription);
  }

  public void setTimerData(DiffProcessNodeTimerDataDto timerData) {
    setProperty("timerData", timerData);
  }

  /**
   * action is declared VARIANT and accepts any TypedValue, so its actual type travels with the
   * value rather than being fixed by this class.
   */
  public void setAction(TypedValue action) {
    setProperty("action", action);
  }
}
