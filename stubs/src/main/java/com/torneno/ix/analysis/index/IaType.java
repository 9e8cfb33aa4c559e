/* Stand-in for the host: the design object types that have diff hashes, with the host data member holding them. */
package com.torneno.ix.analysis.index;

import com.torneno.core.expr.portable.Type;

import java.util.Arrays;
import javax.xml.namespace.QName;

public enum IaType {
  GROUP(Type.GROUP, "groups"),
  APPLICATION(Type.APPLICATION, "applications"),
  DATATYPE(Type.TYPE, "datatypes"),
  PROCESS_MODEL(Type.PROCESS_MODEL, "processModels");

  private final Type<?> type;
  private final String dataMember;

  IaType(Type<?> type, String dataMember) {
    this.type = type;
    this.dataMember = dataMember;
  }

  String getDataMember() {
    return dataMember;
  }

  public static IaType valueOfQNameOrNull(QName qName) {
    return Arrays.stream(values()).filter(t -> t.type.getQName().equals(qName)).findFirst().orElse(null);
  }
}
