/* Stand-in for the host: a function that gets its arguments as unevaluated trees. */
package com.torneno.core.expr.tree;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Arrays;

public abstract class SpecialFunction extends Tree {
  protected final EvalPath lexicalEvalPath;
  protected final AppianScriptContext lexicalContext;
  protected final TokenText source;
  protected final Id id;
  protected final Args args;

  protected SpecialFunction(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext, TokenText source, Id id, Args args) {
    this.lexicalEvalPath = lexicalEvalPath;
    this.lexicalContext = lexicalContext;
    this.source = source;
    this.id = id;
    this.args = args;
  }

  protected SpecialFunction(SpecialFunction copy, Type castType) {
    this(copy.lexicalEvalPath, copy.lexicalContext, copy.source, copy.id, copy.args);
    this.castType = castType;
  }

  protected SpecialFunction(SpecialFunction copy, Tree[] children) {
    this(copy.lexicalEvalPath, copy.lexicalContext, copy.source, copy.id, Args.newInstance(copy.args.getName(), children));
    this.castType = copy.castType;
  }

  protected abstract <T> Value<T> eval0(EvalPath evalPath, AppianScriptContext context, Tree[] inputs) throws ScriptException;

  protected abstract Value eval(EvalPath evalPath, AppianScriptContext context, Value[] inputs) throws ScriptException;

  protected abstract Tree defer0(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext);

  /** This call with the eval path and context of where it was written kept, to be evaluated later. */
  public Tree defer(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext) {
    return defer0(lexicalEvalPath, lexicalContext);
  }

  @Override
  public <T> Value<T> eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    return eval0(evalPath.addFunction(id.getName()), context, args.getChildren());
  }

  @Override
  public Tree[] getChildren() {
    return args.getChildren();
  }

  protected String[] getExpectedKeywords() {
    return null;
  }

  /** Puts keyword arguments at the positions of their keywords and unwraps them; positional ones keep their place. */
  protected Tree[] reorderKeywords(Tree[] inputs) {
    String[] keywords = getExpectedKeywords();
    if (keywords == null || Arrays.stream(inputs).allMatch(t -> t.getKeyword() == null)) {
      return inputs;
    }
    Tree[] ordered = new Tree[Math.max(inputs.length, keywords.length)];
    int last = -1;
    for (int i = 0; i < inputs.length; i++) {
      int position = i;
      if (inputs[i].getKeyword() != null) {
        position = Arrays.asList(keywords).indexOf(inputs[i].getKeyword());
        if (position < 0) {
          throw new IllegalArgumentException("Unknown keyword " + inputs[i].getKeyword() + " for " + id.getName());
        }
      }
      ordered[position] = inputs[i].getKeywordValue();
      last = Math.max(last, position);
    }
    return Arrays.copyOf(ordered, last + 1);
  }
}
