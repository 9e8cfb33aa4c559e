/*
 * Typed record of a form for the diff. It holds eight properties: type, definition and interface
 * UUID as strings, four boolean flags, and the interface's rule inputs as a list of nested DTOs.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * The form of a start or task.
 */
public class DiffProcessFormDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessFormDto");

  public DiffProcessFormDto(TypeService typeService) {
    // Name/type pairs alternate, and each name must match the key its setter uses.
    super(typeService, QNAME, "type", Type.STRING, "isDeprecated", Type.BOOLEAN, "isExpression", Type.BOOLEAN,
        "definition", Type.STRING, "interfaceUuid", Type.STRING, "interfaceRuleInputs", Type.LIST_OF_VARIANT,
        "allowInProgressSave", Type.BOOLEAN, "captureLocationOnSubmission", Type.BOOLEAN);
  }

  public void setType(String type) {
    setProperty("type", type);
  }

  public void setIsDeprecated(Boolean isDeprecated) {
    setProperty("isDeprecated", isDeprecated);
  }

  public void setIsExpression(Boolean isExpression) {
    setProperty("isExpression", isExpression);
  }

  public void setDefinition(String definition) {
    setProperty("definition", definition);
  }

  public void setInterfaceUuid(String interfaceUuid) {
    setProperty("interfaceUuid", interfaceUuid);
  }

  /**
   * Rule-input DTOs are stored in a LIST_OF_VARIANT property.
   */
  public void setInterfaceRuleInputs(List<DiffProcessFormRuleInputDto> interfaceRuleInputs) {
    setProperty("interfaceRuleInputs", interfaceRuleInputs);
  }

  public void setAllowInProgressSave(Boolean allowInProgressSave) {
    setProperty("allowInProgressSave", allowInProgressSave);
  }

  /**
   * Takes a boxed Boolean, so null is accepted by the signature as well as true and false.
   */
  public void setCaptureLocationOnSubmission(Boolean captureLocationOnSubmission) {
    setProperty("captureLocationOnSubmission", captureLocationOnSubmission);
  }
}
