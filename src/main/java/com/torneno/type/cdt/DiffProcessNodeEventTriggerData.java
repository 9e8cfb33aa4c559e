/*
 * Describes one event trigger as a generated record with a name, a description, a type and the
 * trigger itself, each written by the setter of the same name. DiffProcessNodeDto keeps lists of
 * these for both its exceptions and its triggers.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.cdt.DiffProcessNodeTriggerType;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * An event trigger of a start node or an exception flow.
 */
public class DiffProcessNodeEventTriggerData extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeEventTriggerData");

  public DiffProcessNodeEventTriggerData(TypeService typeService) {
    super(typeService, QNAME, "name", Type.STRING, "description", Type.STRING, "type", Type.STRING,
        "eventTrigger", Type.VARIANT);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }

  /**
   * The type arrives as a DiffProcessNodeTriggerType while the property is declared STRING. The
   * eventTrigger property, declared VARIANT, takes any TypedValue.
   */
  public void setType(DiffProcessNodeTriggerType type) {
    setProperty("type", type);
  }

  public void setEventTrigger(TypedValue eventTrigger) {
    setProperty("eventTrigger", eventTrigger);
  }
}
