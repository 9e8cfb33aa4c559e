/* Stand-in for the host: an identifier in a domain; names match without regard to case. */
package com.torneno.core.expr;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public final class Id implements Serializable {
  private final Domain domain;
  private final String name;

  public Id(Domain domain, String name) {
    this.domain = domain;
    this.name = name;
  }

  public Domain getDomain() {
    return domain;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Id && ((Id) other).domain == domain && ((Id) other).name.equalsIgnoreCase(name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(domain, name.toLowerCase(Locale.ROOT));
  }

  @Override
  public String toString() {
    return domain.name().toLowerCase(Locale.ROOT) + "!" + name;
  }
}
