/*
 * Wraps a rule event's list of DiffProcessNodeConditionDto conditions as a one-property generated
 * record. The list is written by setConditions and held in DiffProcessNodeDto's ruleData property.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A rule event.
 */
public class DiffProcessNodeRuleDataDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeRuleDataDto");

  public DiffProcessNodeRuleDataDto(TypeService typeService) {
    super(typeService, QNAME, "conditions", Type.LIST_OF_VARIANT);
  }

  public void setConditions(List<DiffProcessNodeConditionDto> conditions) {
    setProperty("conditions", conditions);
  }
}
