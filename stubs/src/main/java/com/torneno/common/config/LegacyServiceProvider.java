/* Stand-in for the host: hands out the legacy services. */
package com.torneno.common.config;

import com.torneno.suiteapi.content.ContentService;

public class LegacyServiceProvider {
  private final ContentService contentService = new ContentService();

  public ContentService getContentService() {
    return contentService;
  }
}
