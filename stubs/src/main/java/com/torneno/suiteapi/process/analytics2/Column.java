/* Stand-in for the host: a column of a process report. */
package com.torneno.suiteapi.process.analytics2;

public class Column {
  private int localId;
  private String name;
  private boolean group;
  private boolean show = true;
  private String expression;
  private String formatToken = "";
  private DrillPath drillPath = new DrillPath();
  private String drillPathExpression;

  public int getLocalId() {
    return localId;
  }

  public String getName() {
    return name;
  }

  public boolean getGroup() {
    return group;
  }

  public boolean getShow() {
    return show;
  }

  public String getExpression() {
    return expression;
  }

  public String getFormatToken() {
    return formatToken;
  }

  public DrillPath getDrillPath() {
    return drillPath;
  }

  public String getDrillPathExpression() {
    return drillPathExpression;
  }
}
