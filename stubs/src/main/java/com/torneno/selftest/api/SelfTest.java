/* Stand-in for the host: the base of a self-test, with its name and test case id. */
package com.torneno.selftest.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SelfTest implements SelfTestType {
  protected static final Logger LOG = LoggerFactory.getLogger(SelfTest.class);
  private final String name;
  private final String testCase;

  protected SelfTest(String name, String testCase) {
    this.name = name;
    this.testCase = testCase;
  }

  @Override
  public String getName() {
    return name;
  }

  public String getTestCase() {
    return testCase;
  }
}
