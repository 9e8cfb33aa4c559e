/* Stand-in for the host: a process variable of a process model. */
package com.torneno.suiteapi.process;

public class ProcessVariable extends TypedVariable {
  public String friendlyName;
  public String expression = "";
  public boolean hidden;
  public boolean parameter;
  public boolean required;

  public String getFriendlyName() {
    return friendlyName;
  }

  public String getExpression() {
    return expression;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isParameter() {
    return parameter;
  }

  public boolean isRequired() {
    return required;
  }
}
