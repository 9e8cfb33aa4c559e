/* Stand-in for the host: the outcome of a self-test. */
package com.torneno.selftest.api;

public enum SelfTestStatus {
  PASS,
  FAIL
}
