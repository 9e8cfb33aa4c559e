/* Stand-in for the host: the argument trees of a call. */
package com.torneno.core.expr.tree;

import com.torneno.core.expr.Tree;

public class Args {
  private final String name;
  private final Tree[] children;

  private Args(String name, Tree[] children) {
    this.name = name;
    this.children = children;
  }

  public static Args newInstance(String name, Tree[] children) {
    return new Args(name, children);
  }

  public String getName() {
    return name;
  }

  public Tree[] getChildren() {
    return children;
  }
}
