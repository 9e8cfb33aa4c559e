/* Stand-in for the host: a form of a start or task: type 3 is an interface form, others are deprecated kinds. */
package com.torneno.process.forms;

import com.torneno.suiteapi.process.forms.UiExpressionForm;

public class ExtendedFormConfig {
  public boolean enabled = true;
  public int type;
  public UiExpressionForm uiExpressionForm;
  public InterfaceInformation interfaceInformation;
  /** Bit 1 hides the save button. */
  public Integer hiddenSections = 0;

  public boolean isEnabled() {
    return enabled;
  }

  public int getType() {
    return type;
  }

  public UiExpressionForm getUiExpressionForm() {
    return uiExpressionForm;
  }

  public InterfaceInformation getInterfaceInformation() {
    return interfaceInformation;
  }

  public Integer getHiddenSections() {
    return hiddenSections;
  }
}
