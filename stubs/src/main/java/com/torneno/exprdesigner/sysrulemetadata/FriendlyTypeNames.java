/* Stand-in for the host: the display name of a type, as the expression designer shows it. */
package com.torneno.exprdesigner.sysrulemetadata;

import com.torneno.core.expr.portable.Type;

import java.util.Locale;

public final class FriendlyTypeNames {
  private FriendlyTypeNames() {
  }

  public static String getFriendlyTypeName(Type type, Locale locale) {
    return type.isListType() && !type.getDatatype().isSystemType() ? "List of " + type.getDatatype().getName() : type.getName();
  }
}
