/* Stand-in for the host: the summary of a site. */
package com.torneno.sites;

public interface SiteSummary {
  String getName();

  String getUuid();
}
