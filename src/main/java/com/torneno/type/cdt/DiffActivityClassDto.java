/*
 * Typed record of a node's activity class for the diff. The constructor registers the datatype's
 * QName and five properties as alternating name/type pairs, and each setter stores a value under
 * one of those names.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * What a node does: its activity class.
 */
public class DiffActivityClassDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffActivityClassDto");

  public DiffActivityClassDto(TypeService typeService) {
    // The property names here and the keys the setters pass to setProperty are the same strings.
    // Renaming one without the other leaves a setter writing a key this type does not declare.
    super(typeService, QNAME, "localId", Type.STRING, "name", Type.STRING, "parameters", Type.LIST_OF_VARIANT,
        "customParameters", Type.LIST_OF_VARIANT, "outputExpressions", Type.LIST_OF_VARIANT);
  }

  public void setLocalId(String localId) {
    setProperty("localId", localId);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  /**
   * Parameter DTOs go into a LIST_OF_VARIANT property.
   */
  public void setParameters(List<DiffActivityClassParameterDto> parameters) {
    setProperty("parameters", parameters);
  }

  /**
   * Uses the same parameter DTO type as the parameters list, kept in a separate property.
   */
  public void setCustomParameters(List<DiffActivityClassParameterDto> customParameters) {
    setProperty("customParameters", customParameters);
  }

  public void setOutputExpressions(List<DiffActivityClassOutputExpressionDto> outputExpressions) {
    setProperty("outputExpressions", outputExpressions);
  }
}
