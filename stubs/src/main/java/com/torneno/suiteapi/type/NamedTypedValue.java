/* Stand-in for the host: a named field of a datatype and the id of its type. */
package com.torneno.suiteapi.type;

import java.io.Serializable;

public class NamedTypedValue implements Serializable {
  private final String name;
  private final Long instanceType;

  public NamedTypedValue(String name, Long instanceType) {
    this.name = name;
    this.instanceType = instanceType;
  }

  public String getName() {
    return name;
  }

  public Long getInstanceType() {
    return instanceType;
  }
}
