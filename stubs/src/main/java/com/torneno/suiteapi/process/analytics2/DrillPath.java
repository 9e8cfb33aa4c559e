/* Stand-in for the host: the link of a process report column (link types: see PortalReportDataColumnDrilldownType). */
package com.torneno.suiteapi.process.analytics2;

public class DrillPath {
  private boolean enabled;
  private Integer linkType;
  private Long otherReportId;
  private Long otherReportColumnLocalId;
  private Long dashboardId;

  public boolean getEnabled() {
    return enabled;
  }

  public Integer getLinkType() {
    return linkType;
  }

  public Long getOtherReportId() {
    return otherReportId;
  }

  public Long getOtherReportColumnLocalId() {
    return otherReportColumnLocalId;
  }

  public Long getDashboardId() {
    return dashboardId;
  }
}
