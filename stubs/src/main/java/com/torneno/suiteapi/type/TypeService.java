/* Stand-in for the host: the registry of datatypes. */
package com.torneno.suiteapi.type;

import javax.xml.namespace.QName;

public interface TypeService {
  Datatype getType(Long id);

  Datatype getTypeByQualifiedName(QName qName);

  Datatype getTypeByUuid(String uuid);

  /** Registers a datatype that is not a system type, once; the fields are names and type ids. */
  Datatype registerDatatype(QName qName, String uuid, NamedTypedValue[] fields);
}
