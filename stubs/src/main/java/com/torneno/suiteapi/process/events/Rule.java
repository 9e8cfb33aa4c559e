/* Stand-in for the host: a condition of an event trigger: operands and operator, or an expression. */
package com.torneno.suiteapi.process.events;

public class Rule {
  public String leftOperand;
  public String operator;
  public String rightOperand;
  public String expression;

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
