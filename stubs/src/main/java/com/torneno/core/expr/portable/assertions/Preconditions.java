/* Stand-in for the host: argument checks. */
package com.torneno.core.expr.portable.assertions;

public final class Preconditions {
  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }
}
