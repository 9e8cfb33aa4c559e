/*
 * Holds one side of a grid diff row: a key, the value as a list of strings, and a description.
 * Each is stored by the setter of that name, and getKey reads the key back. GridDiffRow keeps a
 * left and a right instance of this record.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * One side of a grid diff row: the key, its value lines and its description.
 */
public class GridDiffRowSide extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "GridDiffRowSide");

  public GridDiffRowSide(TypeService typeService) {
    super(typeService, QNAME, "key", Type.STRING, "value", Type.LIST_OF_STRING, "description", Type.STRING);
  }

  public String getKey() {
    return (String) getProperty("key");
  }

  public void setKey(String key) {
    setProperty("key", key);
  }

  /**
   * value is declared LIST_OF_STRING, so a value spanning several lines is passed as one string
   * per line.
   */
  public void setValue(List<String> value) {
    setProperty("value", value);
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }
}
