/* Stand-in for the host: content lookups by uuid in batch. */
package com.torneno.content;

import com.torneno.suiteapi.content.ContentService;

public class ExtendedContentService extends ContentService {
}
