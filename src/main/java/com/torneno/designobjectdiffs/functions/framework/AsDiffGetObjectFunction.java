/*
 * A special function that receives its single argument as an unevaluated tree and evaluates it
 * inside the path returned by insideDiffGetObjectFunction. It times that evaluation with a
 * Stopwatch and adds one call and the elapsed milliseconds to counters in the script context. The
 * factory, copy constructors, withChildren, withCastType and defer0 rebuild instances so the
 * expression engine can create, cast and defer the call. recordDiffMetrics reads both counters
 * back into DiffMetrics, and because the keys depend only on the class, any instance reads what
 * every instance wrote in that context.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.common.monitoring.Stopwatch;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ParseTreeException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.core.expr.tree.SpecialFunction;
import com.torneno.designobjectdiffs.functions.util.SailContextCounter;

public class AsDiffGetObjectFunction extends SpecialFunction implements DiffMetricsProvider
{
  public static final String FN_NAME = "dod_fwk_asGetObjectFn";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  /**
   * The keys come from the runtime class, so all instances of this class share them. The count key
   * is the bare class name, and the time key adds the suffix Millis.
   */
  private final String countMetricKey = getClass().getName();
  private final String millisMetricKey = getClass().getName() + "Millis";

  /**
   * The no-argument factory method builds an instance with empty args. The three-argument one
   * binds the parsed source, id and args with no lexical path or context.
   */
  public static SpecialFactory getSpecialFactory() {
    return new SpecialFactory() {
      @Override
      public SpecialFunction newInstance() {
        return new AsDiffGetObjectFunction();
      }

      @Override
      public SpecialFunction newInstance(TokenText source, Id id, Args args) {
        return new AsDiffGetObjectFunction(null, null, source, id, args);
      }
    };
  }

  @Override
  public AsDiffGetObjectFunction withChildren(Tree[] body) {
    return new AsDiffGetObjectFunction(this, body);
  }

  /**
   * The default instance carries its own name as source text and an empty argument array.
   */
  public AsDiffGetObjectFunction() {
    this(null, null, new TokenText(FN_NAME), FN_ID, Args.newInstance(FN_NAME, new Tree[0]));
  }

  public AsDiffGetObjectFunction(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext, TokenText source, Id id, Args args) {
    super(lexicalEvalPath, lexicalContext, source, id, args);
  }

  @SuppressWarnings("deprecation")
  protected AsDiffGetObjectFunction(SpecialFunction copy, Type castType) {
    super(copy, castType);
  }

  private AsDiffGetObjectFunction(AsDiffGetObjectFunction copy, Tree[] body) {
    super(copy, body);
  }

  /**
   * When the cast type is unchanged, the same instance is returned and no copy is made.
   */
  @Override
  public Tree withCastType(Type castType) {
    if (sameCastType(castType)) {
      return this;
    }

    return new AsDiffGetObjectFunction(this, castType);
  }

  @Override
  protected Value eval(EvalPath evalPath, AppianScriptContext context, Value[] body) throws ParseTreeException {
    throw new ParseTreeException("Cannot evaluate " + FN_NAME + " with pre-evaluated parameters");
  }

  @Override
  protected Value eval0(EvalPath evalPath, AppianScriptContext context, Tree[] body) throws ScriptException {
    // Exactly one argument is accepted; any other count throws before timing starts.
    ParameterCountException.check(body, 1, 1);
    Stopwatch stopwatch = new Stopwatch();
    Value result = body[0].eval(evalPath.insideDiffGetObjectFunction(), context);

    // If the argument evaluation throws, this line and the counter updates are never reached, so a
    // failed call adds neither a count nor time.
    int getObjectFnMillis = (int) stopwatch.measureMillis();

    SailContextCounter.addToCounter(context, countMetricKey, 1);
    SailContextCounter.addToCounter(context, millisMetricKey, getObjectFnMillis);

    return result;
  }

  @Override
  protected Tree defer0(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext) {
    return new AsDiffGetObjectFunction(lexicalEvalPath, lexicalContext, source, id, args);
  }

  @Override
  public void recordDiffMetrics(DiffMetrics metrics, AppianScriptContext context)
  {
    metrics.getObjectFnCount = SailContextCounter.getCounterValue(context, countMetricKey);
    metrics.getObjectFnMillis = SailContextCounter.getCounterValue(context, millisMetricKey);
  }
}
