package com.torneno.designobjectdiffs.functions.processmodel;

import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.process.ProcessDesignService;

/**
 * Legacy handler - this is the old handler for process model diffs.
 * It has the same behavior as {@link GetProcessModelLatestVersionFromConnEnvHandler} but has a different handler id (dod:getProcessModelFromCE)
 * to maintain backwards compatibility
 */
public class GetProcessModelLatestVersionFromConnEnvLegacyHandler extends GetProcessModelLatestVersionFromConnEnvHandler {

  /**
   * Only the id differs. Base path and capability both switch to it, and request handling is
   * inherited unchanged.
   */
  static final String LEGACY_HANDLER_ID = "dod:getProcessModelFromCE";

  public GetProcessModelLatestVersionFromConnEnvLegacyHandler(ServiceContextProvider serviceContextProvider,
      ProcessDesignService processDesignService) {
    super(serviceContextProvider, processDesignService);
  }

  @Override
  public String getBasePath() {
    return LEGACY_HANDLER_ID;
  }

  @Override
  public String[] getCapabilities() {
    return new String[]{LEGACY_HANDLER_ID};
  }
}
