/* Stand-in for the host: a suite of the self-tests given. */
package com.torneno.selftest.api;

import java.util.Arrays;
import java.util.List;

public class SelfTestListSuite implements SelfTestSuite {
  private final List<SelfTestType> tests;

  public SelfTestListSuite(SelfTestType[] tests) {
    this.tests = Arrays.asList(tests);
  }

  @Override
  public List<SelfTestType> getTests() {
    return tests;
  }
}
