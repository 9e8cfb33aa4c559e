/*
 * Pairs one assignee, held as a TypedValue, with its privilege string.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * An assignee and its privilege.
 */
public class DiffProcessNodeAssigneeDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeAssigneeDto");

  public DiffProcessNodeAssigneeDto(TypeService typeService) {
    super(typeService, QNAME, "value", Type.VARIANT, "privilege", Type.STRING);
  }

  /**
   * The assignee is a VARIANT, so the property accepts any TypedValue.
   */
  public void setValue(TypedValue value) {
    setProperty("value", value);
  }

  public void setPrivilege(String privilege) {
    setProperty("privilege", privilege);
  }
}
