/* Stand-in for the host: a form given as an interface expression. */
package com.torneno.suiteapi.process.forms;

public class UiExpressionForm {
  public String expression;

  public String getExpression() {
    return expression;
  }
}
