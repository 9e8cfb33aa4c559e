/*
 * Holds one input of an activity class as eleven typed properties. Most are strings or boolean
 * flags; typeId is an integer and value is a variant. Each setter writes the property with its own
 * name.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * An input of an activity class.
 */
public class DiffActivityClassParameterDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffActivityClassParameterDto");

  public DiffActivityClassParameterDto(TypeService typeService) {
    // Property names and their types alternate in pairs, and each name must match the key its
    // setter uses.
    super(typeService, QNAME, "name", Type.STRING, "localId", Type.STRING, "typeId", Type.INTEGER,
        "typeName", Type.STRING, "isMultiple", Type.BOOLEAN, "isRequired", Type.BOOLEAN,
        "isHiddenFromDesigner", Type.BOOLEAN, "isInputToAC", Type.BOOLEAN, "expression", Type.STRING,
        "value", Type.VARIANT, "saveInto", Type.STRING);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setLocalId(String localId) {
    setProperty("localId", localId);
  }

  /**
   * The property is declared as Type.INTEGER but is set from a Long.
   */
  public void setTypeId(Long typeId) {
    setProperty("typeId", typeId);
  }

  public void setTypeName(String typeName) {
    setProperty("typeName", typeName);
  }

  public void setIsMultiple(Boolean isMultiple) {
    setProperty("isMultiple", isMultiple);
  }

  public void setIsRequired(Boolean isRequired) {
    setProperty("isRequired", isRequired);
  }

  public void setIsHiddenFromDesigner(Boolean isHiddenFromDesigner) {
    setProperty("isHiddenFromDesigner", isHiddenFromDesigner);
  }

  public void setIsInputToAC(Boolean isInputToAC) {
    setProperty("isInputToAC", isInputToAC);
  }

  public void setExpression(String expression) {
    setProperty("expression", expression);
  }

  /**
   * Of the eleven properties, only value is a VARIANT, and it takes a TypedValue. The expression
   * and saveInto properties beside it hold text.
   */
  public void setValue(TypedValue value) {
    setProperty("value", value);
  }

  public void setSaveInto(String saveInto) {
    setProperty("saveInto", saveInto);
  }
}
