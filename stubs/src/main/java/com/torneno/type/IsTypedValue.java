/* Stand-in for the host: an object that can be given as a TypedValue. */
package com.torneno.type;

import com.torneno.suiteapi.type.TypedValue;

public interface IsTypedValue {
  TypedValue toTypedValue();
}
