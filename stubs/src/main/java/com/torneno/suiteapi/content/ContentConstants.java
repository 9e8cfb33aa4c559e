/* Stand-in for the host: content service constants. */
package com.torneno.suiteapi.content;

public final class ContentConstants {
  /** The current version of a content object. */
  public static final Integer VERSION_CURRENT = -1;

  private ContentConstants() {
  }
}
