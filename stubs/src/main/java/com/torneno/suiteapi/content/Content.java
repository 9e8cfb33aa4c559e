/* Stand-in for the host: a content object (document, folder, rule, constant, application...). */
package com.torneno.suiteapi.content;

import com.torneno.host.HostData.ContentData;

public class Content {
  private final ContentData data;

  public Content(ContentData data) {
    this.data = data;
  }

  public Long getId() {
    return data.id;
  }

  public String getUuid() {
    return data.uuid;
  }

  public String getName() {
    return data.name;
  }

  /** The design object label of its kind ("document", "folder", "rule"...). */
  public String getType() {
    return data.type;
  }
}
