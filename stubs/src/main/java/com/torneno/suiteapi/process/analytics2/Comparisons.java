/* Stand-in for the host: the comparison codes of column filters that are not symbols (see
 * SimpleColumnFilter.ComparisonType for those). */
package com.torneno.suiteapi.process.analytics2;

public final class Comparisons {
  public static final Integer IN = 6;
  public static final Integer NOT_IN = 7;
  public static final Integer BETWEEN = 8;
  public static final Integer NOT_BETWEEN = 9;
  public static final Integer LIKE = 10;
  public static final Integer NOT_LIKE = 11;

  private Comparisons() {
  }
}
