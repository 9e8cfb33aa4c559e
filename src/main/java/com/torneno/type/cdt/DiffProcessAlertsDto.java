/*
 * Typed record of a process model's alert settings. It holds a default-settings flag, an alert
 * setting string, a recipient list, an expression, and a list of users and groups.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * Who gets a process model's alerts.
 */
public class DiffProcessAlertsDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessAlertsDto");

  public DiffProcessAlertsDto(TypeService typeService) {
    // Five name/type pairs. Each name must match the key its setter uses.
    super(typeService, QNAME, "useDefaultSettings", Type.BOOLEAN, "alertSetting", Type.STRING,
        "alertRecipients", Type.LIST_OF_STRING, "expression", Type.STRING, "usersAndGroups", Type.LIST_OF_VARIANT);
  }

  public void setUseDefaultSettings(Boolean useDefaultSettings) {
    setProperty("useDefaultSettings", useDefaultSettings);
  }

  public void setAlertSetting(String alertSetting) {
    setProperty("alertSetting", alertSetting);
  }

  /**
   * Recipients are plain strings, declared LIST_OF_STRING.
   */
  public void setAlertRecipients(List<String> alertRecipients) {
    setProperty("alertRecipients", alertRecipients);
  }

  public void setExpression(String expression) {
    setProperty("expression", expression);
  }

  /**
   * Unlike the recipients, users and groups are TypedValues held in a LIST_OF_VARIANT property.
   */
  public void setUsersAndGroups(List<TypedValue> usersAndGroups) {
    setProperty("usersAndGroups", usersAndGroups);
  }
}
