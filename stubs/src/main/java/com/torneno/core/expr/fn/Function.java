/* Stand-in for the host: an expression function. The engine places keyword arguments by the function's keywords,
 * fills unset positions from its default parameters, and opens variants unless the function supports them. */
package com.torneno.core.expr.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.monitoring.ReevaluationMetrics;

import java.io.Serializable;

public abstract class Function implements Serializable {
  private String[] keywords;
  private Value[] defaultParameters;

  public abstract Value eval(EvalPath evalPath, Value[] parameters, AppianScriptContext context) throws ScriptException;

  protected void setKeywords(String... keywords) {
    this.keywords = keywords;
  }

  public String[] getKeywords() {
    return keywords;
  }

  protected void setDefaultParameters(Value[] defaultParameters) {
    this.defaultParameters = defaultParameters;
  }

  public Value[] getDefaultParameters() {
    return defaultParameters;
  }

  protected boolean supportsVariants() {
    return false;
  }

  public boolean isVariantSupported() {
    return supportsVariants();
  }

  protected void check(Value[] parameters, int min, int max) {
    ParameterCountException.check(parameters, min, max);
  }

  protected void check(Value[] parameters, int min) {
    ParameterCountException.check(parameters, min, Integer.MAX_VALUE);
  }

  public ReevaluationMetrics.Kind getMetricsKind() {
    return ReevaluationMetrics.Kind.FUNCTION;
  }
}
