/* Stand-in for the host: index(value, key or position..., default): the value at the path, or the default where
 * the path leads nowhere or to null. */
package com.torneno.core.expr.fn.vector;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Value;

import java.util.Arrays;

public class Index extends Function {
  @Override
  public Value eval(EvalPath evalPath, Value[] parameters, AppianScriptContext context) {
    check(parameters, 3);
    Value fallback = parameters[parameters.length - 1];
    try {
      Value found = parameters[0].select(Arrays.copyOfRange(parameters, 1, parameters.length - 1), context.getSession());
      return Value.isNull(found) ? fallback : found;
    } catch (RuntimeException e) {
      return fallback;
    }
  }
}
