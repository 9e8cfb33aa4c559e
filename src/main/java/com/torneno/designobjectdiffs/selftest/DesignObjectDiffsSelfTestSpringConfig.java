/*
 * Registers the process model diff performance check as a self-test suite bean, and imports the
 * process configuration so its design service can be injected.
 */
package com.torneno.designobjectdiffs.selftest;

import com.torneno.designobjectdiffs.selftest.processmodel.PmDiffPerformanceSelfTest;
import com.torneno.process.ProcessSpringConfig;
import com.torneno.process.design.ExtendedProcessDesignService;
import com.torneno.selftest.api.SelfTestListSuite;
import com.torneno.selftest.api.SelfTestSuite;
import com.torneno.selftest.api.SelfTestType;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ ProcessSpringConfig.class})
public class DesignObjectDiffsSelfTestSpringConfig {

  @Bean("designObjectDiffs-metrics")
  public SelfTestSuite dodSelfTestSuite(ExtendedProcessDesignService extendedProcessDesignService) {
    // The suite holds a single test type, which gets the injected design service to look up models
    // and their versions.
    return new SelfTestListSuite(
      new SelfTestType[] {new PmDiffPerformanceSelfTest(extendedProcessDesignService)}
    );
  }
}
