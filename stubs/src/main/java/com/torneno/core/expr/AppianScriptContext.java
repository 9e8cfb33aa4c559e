/* Stand-in for the host: the context an expression is evaluated in: session, bindings, parent context. */
package com.torneno.core.expr;

import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.Session;
import com.torneno.services.ServiceContext;

import java.util.Locale;

public class AppianScriptContext {
  private final AppianScriptContext parent;
  private final AppianBindings bindings;
  private final ServiceContext serviceContext;
  private Session session;
  private final ExpressionEnvironment expressionEnvironment = new ExpressionEnvironment();

  AppianScriptContext(AppianScriptContext parent, AppianBindings bindings, ServiceContext serviceContext, Session session) {
    this.parent = parent;
    this.bindings = bindings;
    this.serviceContext = serviceContext;
    this.session = session;
  }

  public AppianScriptContext newChild(AppianBindings childBindings) {
    return new AppianScriptContext(this, childBindings, serviceContext, session);
  }

  public Locale getLocale() {
    return session.getLocale();
  }

  public Session getSession() {
    return session;
  }

  public void setSession(Session session) {
    this.session = session;
  }

  public ServiceContext getServiceContext() {
    return serviceContext;
  }

  public AppianBindings getBindings() {
    return bindings;
  }

  public AppianScriptContext getParent() {
    return parent;
  }

  /** The top context's: one per evaluation. */
  public ExpressionEnvironment getExpressionEnvironment() {
    return getAppianTopParent().expressionEnvironment;
  }

  public AppianScriptContext getAppianTopParent() {
    AppianScriptContext top = this;
    while (top.parent != null) {
      top = top.parent;
    }
    return top;
  }

  /** The value bound to an id here or in a parent context; null when none is. */
  public Value lookup(Id id) {
    for (AppianScriptContext c = this; c != null; c = c.parent) {
      if (c.bindings.contains(id)) {
        return c.bindings.get(id);
      }
    }
    return null;
  }
}
