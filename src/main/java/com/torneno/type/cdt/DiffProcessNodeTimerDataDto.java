/*
 * Groups a timer's delay, its recurrence and its conditions. The delay and recurrence are nested
 * records in VARIANT properties, and the conditions go in a LIST_OF_VARIANT property. Escalations
 * and nodes hold this record for their timers, and nodes also use it for scheduling.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A timer: its delay, recurrence and conditions.
 */
public class DiffProcessNodeTimerDataDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeTimerDataDto");

  public DiffProcessNodeTimerDataDto(TypeService typeService) {
    super(typeService, QNAME, "delay", Type.VARIANT, "recurrence", Type.VARIANT, "conditions", Type.LIST_OF_VARIANT);
  }

  public void setDelay(DiffProcessNodeTimerDelayDto delay) {
    setProperty("delay", delay);
  }

  public void setRecurrence(DiffProcessNodeTimerRecurrenceDto recurrence) {
    setProperty("recurrence", recurrence);
  }

  public void setConditions(List<DiffProcessNodeConditionDto> conditions) {
    setProperty("conditions", conditions);
  }
}
