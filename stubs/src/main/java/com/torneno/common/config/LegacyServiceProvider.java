/* Stand-in for the host: hands out the legacy services over the host data. */
package com.torneno.common.config;

import com.torneno.content.ExtendedContentService;
import com.torneno.process.analytics2.service.OceanService;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.process.ProcessExecutionService;

public class LegacyServiceProvider {
  private final ExtendedContentService contentService = new ExtendedContentService();
  private final OceanService processAnalyticsService = new OceanService();

  public ContentService getContentService() {
    return contentService;
  }

  public ExtendedContentService getExtendedContentService() {
    return contentService;
  }

  public OceanService getProcessAnalyticsService() {
    return processAnalyticsService;
  }

  public ProcessExecutionService getProcessExecutionService() {
    return new ProcessExecutionService();
  }
}
