/* Stand-in for the host: an entity of a data store and the datatype it stores ("type": its qualified name,
 * "{namespace}name"). */
package com.torneno.type.external.config;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.Datatype;

import javax.xml.namespace.QName;

public class PersistedEntity {
  public String type;
  private String uuid;
  private String name;

  public String getUuid() {
    return uuid;
  }

  public String getName() {
    return name;
  }

  public Datatype getTypeRef() {
    return Type.getType(QName.valueOf(type)).getDatatype();
  }
}
