/*
 * Expression function with no arguments that returns a fixed legacy feature id string, the
 * colon-separated form of the one GetDiffFeatureId returns.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

public class GetLegacyDiffFeatureId extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_getLegacyDiffFeatureId");

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // Bounds of zero, as the function takes no arguments.
    check(value, 0, 0);
    return Type.STRING.valueOf("dod:callSystemRule");
  }
}
