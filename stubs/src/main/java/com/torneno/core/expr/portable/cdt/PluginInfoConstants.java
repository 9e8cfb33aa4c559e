/* Stand-in for the host: the qualified name of the host's PluginInfo type. */
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class PluginInfoConstants {
  public static final QName QNAME = new QName(Type.SYSTEM_NAMESPACE, "PluginInfo");

  private PluginInfoConstants() {
  }
}
