/*
 * Typed record of a node condition. Its four properties, both operands, the operator and the
 * expression, are all strings.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A condition of a process node: left operand, operator, right operand, or an expression.
 */
public class DiffProcessNodeConditionDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeConditionDto");

  public DiffProcessNodeConditionDto(TypeService typeService) {
    // Every property is declared STRING. Each name must match the key its setter passes to
    // setProperty.
    super(typeService, QNAME, "leftOperand", Type.STRING, "operator", Type.STRING, "rightOperand", Type.STRING,
        "expression", Type.STRING);
  }

  public void setLeftOperand(String leftOperand) {
    setProperty("leftOperand", leftOperand);
  }

  public void setOperator(String operator) {
    setProperty("operator", operator);
  }

  public void setRightOperand(String rightOperand) {
    setProperty("rightOperand", rightOperand);
  }

  public void setExpression(String expression) {
    setProperty("expression", expression);
  }
}
