/* Stand-in for the host: the kinds of link of a process report column, by the drill path's link type, with the
 * resource key that names each. */
package com.torneno.process.analytics2.config;

import com.torneno.suiteapi.process.analytics2.DrillPath;

public enum PortalReportDataColumnDrilldownType {
  NONE(null, "reportConfig.drilldown.none"),
  PROCESS_DETAILS(1, "reportConfig.drilldown.processDetails"),
  TASK_DETAILS(2, "reportConfig.drilldown.taskDetails"),
  OTHER_REPORT(3, "reportConfig.drilldown.otherReport"),
  DASHBOARD(4, "reportConfig.drilldown.dashboard"),
  EXPRESSION(5, "reportConfig.drilldown.expression");

  private final Integer linkType;
  private final String resourceKey;

  PortalReportDataColumnDrilldownType(Integer linkType, String resourceKey) {
    this.linkType = linkType;
    this.resourceKey = resourceKey;
  }

  /** An unknown or missing link type gives the key of NONE. */
  public static String getColumnDrillDownResourceKeyFromDrillPath(DrillPath drillPath) {
    for (PortalReportDataColumnDrilldownType type : values()) {
      if (type.linkType != null && type.linkType.equals(drillPath.getLinkType())) {
        return type.resourceKey;
      }
    }
    return NONE.resourceKey;
  }
}
