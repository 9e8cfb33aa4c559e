/* Stand-in for the host: a condition of an event trigger. */
package com.torneno.suiteapi.process.events;

public class Rule {
  private String leftOperand;
  private String operator;
  private String rightOperand;
  private String expression;

  public String getLeftOperand() {
    return leftOperand;
  }

  public String getOperator() {
    return operator;
  }

  public String getRightOperand() {
    return rightOperand;
  }

  public String getExpression() {
    return expression;
  }
}
