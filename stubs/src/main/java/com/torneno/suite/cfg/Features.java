/* Stand-in for the host: the client features a UI evaluation may use. */
package com.torneno.suite.cfg;

import java.util.EnumSet;
import java.util.Set;

public final class Features {
  public enum Feature {
    REACT_CLIENT,
    OFFLINE,
    ACCESSIBILITY_MODE
  }

  private final Set<Feature> supported;

  private Features(Set<Feature> supported) {
    this.supported = supported;
  }

  public boolean supports(Feature feature) {
    return supported.contains(feature);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private final Set<Feature> features = EnumSet.noneOf(Feature.class);

    public Builder allFeatures() {
      features.addAll(EnumSet.allOf(Feature.class));
      return this;
    }

    public Features features() {
      return new Features(EnumSet.copyOf(features));
    }
  }
}
