/* Stand-in for the host: an input of an activity class: its expression or value, and where its result is saved. */
package com.torneno.suiteapi.process;

import java.util.Arrays;

public class ActivityClassParameter extends TypedVariable {
  public String friendlyName;
  public String localId;
  public String expression;
  public Boolean hiddenFromDesigner;
  public Boolean inputToAc;
  public boolean required;
  public String assignToProcessVariable;
  /** One entry per field of a CDT value: null, an expression, or the nested entries of a CDT field (an array). */
  public Object[] interiorExpressions;

  public String getFriendlyName() {
    return friendlyName;
  }

  public String getLocalId() {
    return localId;
  }

  public String getExpression() {
    return expression;
  }

  public Boolean getHiddenFromDesigner() {
    return hiddenFromDesigner;
  }

  public Boolean getInputToAc() {
    return inputToAc;
  }

  public boolean isRequired() {
    return required;
  }

  public String getAssignToProcessVariable() {
    return assignToProcessVariable;
  }

  public Object[] getInteriorExpressions() {
    return interiorExpressions == null ? null : (Object[]) read(Arrays.asList(interiorExpressions), null);
  }
}
