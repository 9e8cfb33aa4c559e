/*
 * Typed record of a deadline with three properties: an enabled flag, a definition string and an
 * expression string.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A deadline of a process or task.
 */
public class DiffProcessDeadlineDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessDeadlineDto");

  public DiffProcessDeadlineDto(TypeService typeService) {
    // The names must match the keys the setters pass to setProperty.
    super(typeService, QNAME, "isEnabled", Type.BOOLEAN, "definition", Type.STRING, "expression", Type.STRING);
  }

  public void setIsEnabled(Boolean isEnabled) {
    setProperty("isEnabled", isEnabled);
  }

  public void setDefinition(String definition) {
    setProperty("definition", definition);
  }

  public void setExpression(String expression) {
    setProperty("expression", expression);
  }
}
