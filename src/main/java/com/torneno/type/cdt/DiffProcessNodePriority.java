/*
 * Describes a node's priority as a name, an effective id, a description and a default flag. These
 * are declared in the constructor and written by setters with matching names. DiffProcessNodeDto
 * stores the whole record in its VARIANT priority property.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * The priority of a node.
 */
public class DiffProcessNodePriority extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodePriority");

  public DiffProcessNodePriority(TypeService typeService) {
    super(typeService, QNAME, "name", Type.STRING, "effectiveId", Type.INTEGER, "description", Type.STRING,
        "default", Type.BOOLEAN);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setEffectiveId(Integer effectiveId) {
    setProperty("effectiveId", effectiveId);
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }

  /**
   * The property is named default, which is a Java keyword, so the setter is setDefault and its
   * parameter is isDefault, while the stored key stays "default".
   */
  public void setDefault(Boolean isDefault) {
    setProperty("default", isDefault);
  }
}
