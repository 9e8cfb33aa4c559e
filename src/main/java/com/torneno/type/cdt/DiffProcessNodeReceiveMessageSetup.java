/*
 * Says which messages a receive-message event accepts: the message type, whether the event stays
 * active for the life of the process, and a list of DiffProcessNodeConditionDto conditions. Each
 * setter writes the property of the same name declared in the constructor.
 * DiffProcessNodeReceiveMessageDataDto carries this record as its setup.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.cdt.DiffProcessNodeReceiveMessageMessageType;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * Which messages a receive-message event takes.
 */
public class DiffProcessNodeReceiveMessageSetup extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeReceiveMessageSetup");

  public DiffProcessNodeReceiveMessageSetup(TypeService typeService) {
    super(typeService, QNAME, "messageType", Type.STRING, "activeForLifeOfProcess", Type.BOOLEAN,
        "conditions", Type.LIST_OF_VARIANT);
  }

  /**
   * The enum-typed argument goes into a property declared STRING.
   */
  public void setMessageType(DiffProcessNodeReceiveMessageMessageType messageType) {
    setProperty("messageType", messageType);
  }

  public void setActiveForLifeOfProcess(Boolean activeForLifeOfProcess) {
    setProperty("activeForLifeOfProcess", activeForLifeOfProcess);
  }

  /**
   * These conditions use the same DiffProcessNodeConditionDto type as the rule and timer records.
   */
  public void setConditions(List<DiffProcessNodeConditionDto> conditions) {
    setProperty("conditions", conditions);
  }
}
