/*
 * Expression function with no arguments that returns one fixed feature id string.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

public class GetDiffFeatureId extends Function {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_getDiffFeatureId");

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 0, 0);
    // Same id as the legacy function's but without the colon separator.
    return Type.STRING.valueOf("dodCallSystemRule");
  }
}
