/* Stand-in for the host: a design object's uuid with its type. */
package com.torneno.ix.analysis.index;

import java.util.Objects;

public final class TypedUuid {
  private final IaType type;
  private final String uuid;

  public TypedUuid(IaType type, String uuid) {
    this.type = type;
    this.uuid = uuid;
  }

  public IaType getType() {
    return type;
  }

  public String getUuid() {
    return uuid;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof TypedUuid && ((TypedUuid) other).type == type && Objects.equals(((TypedUuid) other).uuid, uuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, uuid);
  }
}
