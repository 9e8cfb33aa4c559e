/* Stand-in for the host: a self-test the admin console can run. */
package com.torneno.selftest.api;

public interface SelfTestType {
  String getName();

  SelfTestStatus runSelfTest(SelfTestRunContext context);
}
