/* Stand-in for the host: the definition of a type (system type or CDT) with its fields. */
package com.torneno.suiteapi.type;

import java.io.Serializable;
import javax.xml.namespace.QName;

public class Datatype implements Serializable {
  private final Long id;
  private final String name;
  private final String namespace;
  private final boolean systemType;
  private final String uuid;
  private final NamedTypedValue[] instanceProperties;

  public Datatype(Long id, String name, String namespace, boolean systemType, String uuid, NamedTypedValue[] instanceProperties) {
    this.id = id;
    this.name = name;
    this.namespace = namespace;
    this.systemType = systemType;
    this.uuid = uuid;
    this.instanceProperties = instanceProperties;
  }

  public Long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getNamespace() {
    return namespace;
  }

  public QName getQualifiedName() {
    return new QName(namespace, name);
  }

  public boolean isSystemType() {
    return systemType;
  }

  public String getUuid() {
    return uuid;
  }

  public NamedTypedValue[] getInstanceProperties() {
    return instanceProperties;
  }
}
