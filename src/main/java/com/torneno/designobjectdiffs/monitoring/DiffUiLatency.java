package com.torneno.designobjectdiffs.monitoring;

import com.torneno.common.monitoring.Stopwatch;
import com.torneno.core.data.ContextReference;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.FunctionException;
import com.torneno.core.expr.exceptions.IssuedException;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.core.expr.tree.SpecialFunction;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;

/**
 * A special function that allows for evaluating the diff UI of two different objects and calculating the time.
 *
 * Usage:
 * dod_diffUi_latency(
 *  evaluationBody: {
 *    <evaluation body goes here>
 *  },
 *  objectType: "INTERFACE/EXPRESSION_RULE/RECORD_TYPE",
 *  isRemoteDiff: true/false
 * )
 *
 * The goal of this function is to be placed around custom types, whose type provider points to the diff UI for that object,
 * and calculates how long it took for that diff UI to fully evaluate.
 *
 */
public class DiffUiLatency extends SpecialFunction {
    public static final String FN_NAME = "dod_diffUi_latency";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    private static final String[] KEYWORDS = new String[]{"evaluationBody", "objectType", "isRemoteDiff"};

    /**
     * Used by the factory's no-argument newInstance. It has no eval path, no context and no
     * children.
     */
    private DiffUiLatency() {
        super((EvalPath) null,
                null,
                new TokenText(FN_NAME),
                FN_ID,
                Args.newInstance(
                        FN_NAME, new Tree[0]));
    }

    public DiffUiLatency(EvalPath evalPath, AppianScriptContext context, TokenText tokenText, Id id, Args args) {
        super(evalPath, context, tokenText, id, args);
    }

    /**
     * Used by the factory when a call is parsed. No eval path or context is bound until evaluation
     * or deferral.
     */
    private DiffUiLatency (TokenText source, Id id, Args args) {
        super((EvalPath) null, null, source, id, args);
    }

    /**
     * @param copy The DiffUiLatency to copy
     * @param castType The type to cast the input to.
     */
    protected DiffUiLatency(SpecialFunction copy, Type castType) {
        super(copy, castType);
    }

    /**
     * @param copy The SpecialFunction to copy
     * @param children The children to build this special function to
     */
    protected DiffUiLatency(DiffUiLatency copy, Tree[] children) {
        super(copy, children);
    }

    @Override
    public DiffUiLatency withChildren(Tree[] children) {
        return new DiffUiLatency(this, children);
    }

    /**
     * Registered by DesignObjectDiffsMonitoringSpringConfig under FN_ID.
     */
    public static SpecialFactory getSpecialFactory() {
        return new SpecialFactory() {
            /**
             * @return A newly created {@code DiffUiLatency}
             */
            public SpecialFunction newInstance() {
                return new DiffUiLatency();
            }

            /**
             * @param source The text
             * @param id The id
             * @param args The list of children
             * @return Create a new {@code DiffUiLatency}
             */
            public SpecialFunction newInstance(TokenText source, Id id, Args args) {
                return new DiffUiLatency(source, id, args);
            }
        };
    }

    /**
     * See parent {@link SpecialFunction#eval0(EvalPath, AppianScriptContext, Tree[])}
     * @param evalPath  the eval path that will lead to the evaluation
     * @param context   the AppianScriptContext under which this evaluation should take place
     * @param inputs    The input parameters to be evaluated.
     * @return The value of the first input; the others are only used to label the recorded time.
     * @throws ScriptException If anything goes wrong.
     */
    protected <T> Value<T> eval0(EvalPath evalPath, AppianScriptContext context, Tree[] inputs) throws ScriptException {
        // Exactly three inputs are required, whether passed by keyword or by position.
        ParameterCountException.check(inputs, KEYWORDS.length, KEYWORDS.length);
        // After reordering, inputs[0], inputs[1] and inputs[2] are evaluationBody, objectType and
        // isRemoteDiff, which evaluateAndLogMetric indexes directly.
        inputs = reorderKeywords(inputs);

        if (inputs.length != KEYWORDS.length) {
            throw new FunctionException("This function only takes three parameters.");
        }

        return evaluateAndLogMetric(evalPath, context, inputs);
    }

    protected String[] getExpectedKeywords() {
        return KEYWORDS;
    }

    public Tree withCastType(Type castType) {
        // When the cast type is unchanged, the same instance is returned so no copy is made.
        return this.sameCastType(castType) ? this : new DiffUiLatency(this, castType);
    }

    /**
     * See parent {@link SpecialFunction#eval(EvalPath, AppianScriptContext, Value[])}
     *
     * @param evalPath  the eval path that will lead to the evaluation
     * @param context   the AppianScriptContext under which this evaluation should take place
     * @param inputs The already evaluated input parameters to this function. Unused.
     * @return nothing because we error.
     * @throws ScriptException Always
     */
    protected Value eval(EvalPath evalPath, AppianScriptContext context, Value[] inputs) throws ScriptException {
        // We should never reach this, because the eval0 handles evaluating the inputs
        throw new FunctionException("Cannot evaluate dod_diffUi_latency with pre-evaluated parameters");
    }

    /**
     * @param lexicalEvalPath   The eval path of where this object was defined
     * @param lexicalContext    The AppianScriptContext under which this object was defined
     * @return A copy of this object
     */
    protected Tree defer0(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext) {
        // Keeping the lexical eval path and context makes a deferred call evaluate in the scope
        // where it was written.
        return new DiffUiLatency(lexicalEvalPath, lexicalContext, this.source, this.id, this.args);
    }

    private <T> Value<T> evaluateAndLogMetric(EvalPath evalPath, AppianScriptContext context, Tree[] inputs) throws ScriptException {
        // The stopwatch starts here, so the measured time covers only the body's evaluation.
        Stopwatch stopwatch = new Stopwatch();
        Value<T> evaluation = null;
        try {
            Tree evaluationBody = inputs[0];

            // This is considered the "real" value of the diff UI; all other parameters are for metadata to record the time
            evaluation = evaluationBody.eval(evalPath, context);

            // Timing stops before the label arguments are evaluated, so their cost is not included
            // in the metric.
            Long evalTimeInMs = stopwatch.measureMillis();

            String objectType = String.valueOf(resolveValue(inputs[1], evalPath, context));
            boolean isRemoteDiff = resolveValue(inputs[2], evalPath, context).booleanValue();
            // A failure in the label arguments or the metric call still leaves the body's value in
            // evaluation, and that value is returned.
            DiffUiPrometheusMetrics.addLabelsAndLogDiffUiEvalTime(evalTimeInMs, objectType, isRemoteDiff);
        } catch (Exception e) {
            // rethrow the exceptions generated in the body node as they are; any other exception is swallowed
            if(e instanceof IssuedException) {
                throw (IssuedException) e;
            }

            if(e instanceof AppianRuntimeException) {
                throw (AppianRuntimeException) e;
            }

            // A script error of the body itself, which left no value, is rethrown too
            if(e instanceof ScriptException && evaluation == null) {
                throw (ScriptException) e;
            }
        }

        return evaluation;
    }

    private Value resolveValue(Tree param, EvalPath evalPath, AppianScriptContext context) throws ScriptException {
        Value value = param.eval(evalPath, context).getRuntimeValue();
        // Label arguments may evaluate to a context reference, so the underlying value is read
        // before it is used as a label.
        if (value.getValue() instanceof ContextReference) {
            value = ((ContextReference)value.getValue()).dereference();
        }

        return value;
    }
}
