/* Stand-in for the host: the base filter of the completed processes. */
package com.torneno.suiteapi.process.analytics2;

public class CompletedFilter extends Filter {
  public CompletedFilter() {
    super(9);
  }
}
