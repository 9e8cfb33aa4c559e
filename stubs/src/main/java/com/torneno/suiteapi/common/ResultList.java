/* Stand-in for the host: the results of a batch lookup, one result code (1 found, 0 not) and object per request. */
package com.torneno.suiteapi.common;

public class ResultList {
  private final Integer[] resultCodes;
  private final Object[] results;

  public ResultList(Integer[] resultCodes, Object[] results) {
    this.resultCodes = resultCodes;
    this.results = results;
  }

  /** Each object found (or null) with code 1 where it was found. */
  public static ResultList of(Object[] results) {
    Integer[] codes = new Integer[results.length];
    for (int i = 0; i < results.length; i++) {
      codes[i] = results[i] == null ? 0 : 1;
    }
    return new ResultList(codes, results);
  }

  public Integer[] getResultCodes() {
    return resultCodes;
  }

  public Object[] getResults() {
    return results;
  }

  public int getNumResults() {
    return results.length;
  }
}
