/* Stand-in for the host: the environment bindings of a UI evaluation (client features, client locale). */
package com.torneno.core.sail;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.util.FluentDictionary;

public final class UiSourceBindings {
  public static final Id ENV_CLIENT_FEATURES = new Id(Domain.FLOW, "env/clientFeatures");
  public static final Id ENV_CLIENT_LOCALE = new Id(Domain.FLOW, "env/clientLocale");

  private UiSourceBindings() {
  }

  /** Adds the bindings a UI evaluation expects that are not set yet. */
  public static void populate(AppianBindings bindings) {
    if (!bindings.contains(ENV_CLIENT_FEATURES)) {
      bindings.set(ENV_CLIENT_FEATURES, FluentDictionary.create().toValue());
    }
    if (!bindings.contains(ENV_CLIENT_LOCALE)) {
      bindings.set(ENV_CLIENT_LOCALE, Type.STRING.valueOf("en-US"));
    }
  }
}
