/* Stand-in for the host: one version of a process report: its display and its report data. */
package com.torneno.suiteapi.process.analytics2;

public class ProcessReport {
  public String uuid;
  public int version = 1;
  public Long parentId;
  /** Hidden from the current user. */
  public boolean hidden;
  private Long id;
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
