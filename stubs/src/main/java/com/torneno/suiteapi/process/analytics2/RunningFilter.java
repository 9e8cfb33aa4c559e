/* Stand-in for the host: the base filter of the active processes. */
package com.torneno.suiteapi.process.analytics2;

public class RunningFilter extends Filter {
  public RunningFilter() {
    super(6);
  }
}
