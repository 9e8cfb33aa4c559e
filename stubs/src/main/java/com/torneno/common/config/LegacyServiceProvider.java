/* Stand-in for the host: hands out the legacy services over the host data. */
package com.torneno.common.config;

import com.torneno.process.analytics2.service.OceanService;
import com.torneno.suiteapi.content.ContentService;

public class LegacyServiceProvider {
  private final ContentService contentService = new ContentService();
  private final OceanService processAnalyticsService = new OceanService();

  public ContentService getContentService() {
    return contentService;
  }

  public OceanService getProcessAnalyticsService() {
    return processAnalyticsService;
  }
}
