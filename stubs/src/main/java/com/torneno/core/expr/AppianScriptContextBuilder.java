/* Stand-in for the host: builds a top-level evaluation context. */
package com.torneno.core.expr;

import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.common.SessionImpl;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;

public class AppianScriptContextBuilder {
  private ServiceContext serviceContext;
  private AppianBindings bindings = new AppianBindings();

  public static AppianScriptContextBuilder init() {
    return new AppianScriptContextBuilder();
  }

  public AppianScriptContextBuilder serviceContext(ServiceContext serviceContext) {
    this.serviceContext = serviceContext;
    return this;
  }

  public AppianScriptContextBuilder bindings(AppianBindings bindings) {
    this.bindings = bindings;
    return this;
  }

  public AppianScriptContext build() {
    ServiceContext sc = serviceContext != null ? serviceContext : ServiceContextFactory.getCurrentUserServiceContext();
    return new AppianScriptContext(null, bindings, sc, new SessionImpl(sc.getLocale(), sc.getTimeZone(), sc.getName()));
  }
}
