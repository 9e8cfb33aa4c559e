/* Stand-in for the host: one version of a process report: its display and its report data. */
package com.torneno.suiteapi.process.analytics2;

import com.torneno.host.HostData.ObjectData;

public class ProcessReport extends ObjectData {
  public int version = 1;
  public Long parentId;
  private Display display;
  private ReportData data;

  public static class Display {
    private String name;
    private String description;

    public String getName() {
      return name;
    }

    public String getDescription() {
      return description;
    }
  }

  public Long getId() {
    return id;
  }

  public Display getDisplay() {
    return display;
  }

  public ReportData getData() {
    return data;
  }
}
