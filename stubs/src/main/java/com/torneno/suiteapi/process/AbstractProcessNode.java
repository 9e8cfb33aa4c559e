/* Stand-in for the host: what every process node has: its gui id, uuid and name. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.LocaleString;

public abstract class AbstractProcessNode {
  public Long guiId;
  public String uuid;
  public LocaleString friendlyName = new LocaleString("");

  public Long getGuiId() {
    return guiId;
  }

  public String getUuid() {
    return uuid;
  }

  public LocaleString getFriendlyName() {
    return friendlyName;
  }
}
