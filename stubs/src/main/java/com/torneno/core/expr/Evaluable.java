/* Stand-in for the host: something that can be called with arguments (a function, a rule, a function reference). */
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

public interface Evaluable<T> {
  Value<T> eval(EvalPath evalPath, String[] keywords, Value[] arguments, AppianScriptContext context) throws ScriptException;

  String getName();
}
