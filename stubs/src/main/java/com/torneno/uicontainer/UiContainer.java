/* Stand-in for the host: a report (task or Tempo report). */
package com.torneno.uicontainer;

import com.torneno.host.HostData.ReportData;

public class UiContainer {
  private final ReportData data;

  public UiContainer(ReportData data) {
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

  public boolean isTaskReport() {
    return data.taskReport;
  }
}
