package com.torneno.core.expr.portable.cdt;

import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * The qualified name of the DiffSensitiveNameData datatype.
 */
public final class DiffSensitiveNameDataConstants {
  public static final QName QNAME = new QName(GeneratedCdt.NAMESPACE, "DiffSensitiveNameData");

  private DiffSensitiveNameDataConstants() {
  }
}
