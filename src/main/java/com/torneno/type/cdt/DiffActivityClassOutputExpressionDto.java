/*
 * Holds one output mapping of an activity class as four typed properties: target, operator and
 * expression as strings, and the custom flag as a boolean.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * An output of an activity class: where it saves what.
 */
public class DiffActivityClassOutputExpressionDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffActivityClassOutputExpressionDto");

  public DiffActivityClassOutputExpressionDto(TypeService typeService) {
    // Each name here must match the key its setter passes to setProperty.
    super(typeService, QNAME, "target", Type.STRING, "operator", Type.STRING, "expression", Type.STRING,
        "isCustom", Type.BOOLEAN);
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

  /**
   * The parameter is a boxed Boolean, which admits null as well as true and false.
   */
  public void setIsCustom(Boolean isCustom) {
    setProperty("isCustom", isCustom);
  }
}
