/* Stand-in for the host: type ids as Long constants. */
package com.torneno.type;

import com.torneno.core.expr.portable.Type;

public final class AppianTypeLong {
  public static final Long STRING = Type.STRING.getTypeId();
  public static final Long LIST_OF_STRING = Type.LIST_OF_STRING.getTypeId();
  public static final Long VARIANT = Type.VARIANT.getTypeId();
  public static final Long LIST_OF_VARIANT = Type.LIST_OF_VARIANT.getTypeId();

  private AppianTypeLong() {
  }
}
