/*
 * Typed record of one interface rule input with four string properties: name, description, type
 * name and value.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A rule input of a form's interface and the value passed to it.
 */
public class DiffProcessFormRuleInputDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessFormRuleInputDto");

  public DiffProcessFormRuleInputDto(TypeService typeService) {
    // Every property, value included, is declared as a string.
    super(typeService, QNAME, "name", Type.STRING, "description", Type.STRING, "typeName", Type.STRING,
        "value", Type.STRING);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }

  public void setTypeName(String typeName) {
    setProperty("typeName", typeName);
  }

  /**
   * The value is passed as text, not as a typed value.
   */
  public void setValue(String value) {
    setProperty("value", value);
  }
}
