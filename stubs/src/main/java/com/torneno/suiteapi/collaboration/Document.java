/* Stand-in for the host: the version number that stands for an object's current version. */
package com.torneno.suiteapi.collaboration;

public final class Document {
  public static final Integer CURRENT_VERSION = -1;

  private Document() {
  }
}
