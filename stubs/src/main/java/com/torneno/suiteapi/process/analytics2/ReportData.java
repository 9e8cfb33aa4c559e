/* Stand-in for the host: what a process report shows: its context, columns and filters. */
package com.torneno.suiteapi.process.analytics2;

import com.torneno.suiteapi.common.LocalObject;

public class ReportData {
  /** 0: no context. */
  private int contextType;
  private LocalObject[] context;
  private boolean recursive;
  private Filter[] baseFilters = new Filter[0];
  private Column[] columns;
  private Integer sortColumnLocalId;

  public int getContextType() {
    return contextType;
  }

  public LocalObject[] getContext() {
    return context;
  }

  public boolean getRecursive() {
    return recursive;
  }

  public Filter[] getBaseFilters() {
    return baseFilters;
  }

  public Column[] getColumns() {
    return columns;
  }

  public Integer getSortColumnLocalId() {
    return sortColumnLocalId;
  }
}
