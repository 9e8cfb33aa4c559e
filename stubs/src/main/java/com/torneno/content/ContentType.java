/* Stand-in for the host: the expression type of a content object, from its design object label. */
package com.torneno.content;

import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.suiteapi.content.Content;

import java.util.Arrays;

public final class ContentType {
  private ContentType() {
  }

  public static Long getDatatypeId(Content content) {
    return Arrays.stream(ContentUuidWithType.ContentType.values()).filter(t -> t.getLabel().equals(content.getType()))
        .findFirst().map(t -> t.getAppianType()[0].longValue())
        .orElseThrow(() -> new IllegalArgumentException("Unknown content type " + content.getType()));
  }
}
