/* Stand-in for the host: where an evaluation is (the stack of calls and positions), with flags set on the way
 * down and the last exception raised. */
package com.torneno.core.expr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvalPath {
  private final EvalPath parent;
  private final String element;
  private final boolean insideDiffGetObjectFunction;
  private final Throwable[] lastException;

  private EvalPath(EvalPath parent, String element, boolean insideDiffGetObjectFunction, Throwable[] lastException) {
    this.parent = parent;
    this.element = element;
    this.insideDiffGetObjectFunction = insideDiffGetObjectFunction;
    this.lastException = lastException;
  }

  public static EvalPath init() {
    return new EvalPath(null, null, false, new Throwable[1]);
  }

  public EvalPath addFunction(String name) {
    return new EvalPath(this, name, insideDiffGetObjectFunction, lastException);
  }

  public EvalPath addPosition(int position) {
    return new EvalPath(this, "[" + (position + 1) + "]", insideDiffGetObjectFunction, lastException);
  }

  /** The path of a system rule's own evaluation. */
  public EvalPath insideSystemRule() {
    return new EvalPath(this, "system rule", insideDiffGetObjectFunction, lastException);
  }

  public boolean isInsideDiffGetObjectFunction() {
    return insideDiffGetObjectFunction;
  }

  public EvalPath insideDiffGetObjectFunction() {
    return new EvalPath(this, null, true, lastException);
  }

  public Throwable getLastException() {
    return lastException[0];
  }

  public void setLastException(Throwable exception) {
    lastException[0] = exception;
  }

  public List<String> getStackElements() {
    List<String> elements = new ArrayList<>();
    for (EvalPath path = this; path != null; path = path.parent) {
      if (path.element != null) {
        elements.add(path.element);
      }
    }
    Collections.reverse(elements);
    return elements;
  }

  public String getStackElementsAsString() {
    return String.join(" > ", getStackElements());
  }

  @Override
  public String toString() {
    return getStackElementsAsString();
  }
}
