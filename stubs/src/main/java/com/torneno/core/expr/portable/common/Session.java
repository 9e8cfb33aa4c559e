/* Stand-in for the host: the evaluating user's session. */
package com.torneno.core.expr.portable.common;

import java.util.Locale;

public interface Session {
  Locale getLocale();

  String getUsername();
}
