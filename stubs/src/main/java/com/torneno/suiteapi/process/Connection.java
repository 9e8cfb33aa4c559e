/* Stand-in for the host: a flow from a node to the node with the given gui id. */
package com.torneno.suiteapi.process;

public class Connection {
  public Long endNodeGuiId;
  public boolean chained;

  public Long getEndNodeGuiId() {
    return endNodeGuiId;
  }

  public boolean isChained() {
    return chained;
  }
}
