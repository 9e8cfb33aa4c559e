/* Stand-in for the host: a named group of self-tests (the bean name is the suite's name). */
package com.torneno.selftest.api;

import java.util.List;

public interface SelfTestSuite {
  List<SelfTestType> getTests();
}
