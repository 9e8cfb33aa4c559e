/*
 * Describes one process variable as a generated record: its name, an expression, four flags, its
 * type as both an id and a name, and its value. The constructor declares the nine properties, and
 * each setter writes one of them under the same name.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A process variable.
 */
public class DiffProcessVariableDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessVariableDto");

  public DiffProcessVariableDto(TypeService typeService) {
    super(typeService, QNAME, "name", Type.STRING, "expression", Type.STRING, "isHidden", Type.BOOLEAN,
        "isMultiple", Type.BOOLEAN, "isParameter", Type.BOOLEAN, "isRequired", Type.BOOLEAN, "typeId", Type.INTEGER,
        "typeName", Type.STRING, "value", Type.VARIANT);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setExpression(String expression) {
    setProperty("expression", expression);
  }

  public void setIsHidden(Boolean isHidden) {
    setProperty("isHidden", isHidden);
  }

  public void setIsMultiple(Boolean isMultiple) {
    setProperty("isMultiple", isMultiple);
  }

  public void setIsParameter(Boolean isParameter) {
    setProperty("isParameter", isParameter);
  }

  public void setIsRequired(Boolean isRequired) {
    setProperty("isRequired", isRequired);
  }

  /**
   * typeId and typeName are separate properties, and setting one does not fill in the other.
   */
  public void setTypeId(Long typeId) {
    setProperty("typeId", typeId);
  }

  public void setTypeName(String typeName) {
    setProperty("typeName", typeName);
  }

  /**
   * value is declared VARIANT and takes a TypedValue, so the variable's value keeps its own type
   * rather than one fixed by this class.
   */
  public void setValue(TypedValue value) {
    setProperty("value", value);
  }
}
