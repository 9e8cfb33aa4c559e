/* Stand-in for the host: a site. */
package com.torneno.sites;

import com.torneno.host.HostData.ObjectData;

public class Site implements SiteSummary {
  private final ObjectData data;

  public Site(ObjectData data) {
    this.data = data;
  }

  public Long getId() {
    return data.id;
  }

  @Override
  public String getName() {
    return data.name;
  }

  @Override
  public String getUuid() {
    return data.uuid;
  }
}
