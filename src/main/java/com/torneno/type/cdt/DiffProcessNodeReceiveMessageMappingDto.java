package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A part of a message and where it is saved (or a property of a message sent).
 */
public class DiffProcessNodeReceiveMessageMappingDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeReceiveMessageMappingDto");

  public DiffProcessNodeReceiveMessageMappingDto(TypeService typeService) {
    super(typeService, QNAME, "target", Type.STRING, "operator", Type.STRING, "expression", Type.STRING);
  }

  public void setTarget(String target) {
    setProperty("target", target);
  }

  public void setOperator(String operator) {
    setProperty("operator", operator);
  }

  public void setExpression(String expression) {
    setProperty("expression", expression);
  }
}
