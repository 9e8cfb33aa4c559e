/*
 * Names one end of a connection and says whether it is chained, as two properties declared in the
 * constructor and written by setters under the same names. DiffProcessNodeConnectionDto lists
 * these in its endNodes property.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * The end of a connection.
 */
public class DiffProcessNodeConnectionEndNodeDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeConnectionEndNodeDto");

  public DiffProcessNodeConnectionEndNodeDto(TypeService typeService) {
    super(typeService, QNAME, "name", Type.STRING, "isChained", Type.BOOLEAN);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public String getName() {
    return (String) getProperty("name");
  }

  public void setIsChained(Boolean isChained) {
    setProperty("isChained", isChained);
  }
}
