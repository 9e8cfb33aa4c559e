/* Stand-in for the host: a reference to a value kept in an evaluation context. */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

public interface ContextReference {
  Value dereference();
}
