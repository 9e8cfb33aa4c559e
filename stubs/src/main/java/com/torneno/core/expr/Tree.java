/* Stand-in for the host: a node of a parsed expression. */
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

public abstract class Tree {
  protected Type castType;

  public abstract <T> Value<T> eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException;

  public Tree[] getChildren() {
    return new Tree[0];
  }

  public Tree withChildren(Tree[] children) {
    return this;
  }

  public Tree withCastType(Type castType) {
    return this;
  }

  protected boolean sameCastType(Type castType) {
    return this.castType == castType;
  }

  /** The keyword of a keyword argument ("name: value"); null for any other node. */
  public String getKeyword() {
    return null;
  }

  /** The node a keyword argument holds; any other node gives itself. */
  public Tree getKeywordValue() {
    return this;
  }
}
