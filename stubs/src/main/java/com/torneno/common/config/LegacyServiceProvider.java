/* Stand-in for the host: hands out the host's legacy services. */
package com.torneno.common.config;

import com.torneno.content.ExtendedContentService;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.process.ProcessExecutionService;

public class LegacyServiceProvider {
  private final ExtendedContentService contentService = new ExtendedContentService();

  public ContentService getContentService() {
    return contentService;
  }

  public ExtendedContentService getExtendedContentService() {
    return contentService;
  }

  public ProcessExecutionService getProcessExecutionService() {
    return new ProcessExecutionService();
  }
}
