/* Stand-in for the host: a reference to a folder by id. */
package com.torneno.type.refs;

public class FolderRefImpl {
  private final Long id;

  public FolderRefImpl(Long id) {
    this.id = id;
  }

  public Long getId() {
    return id;
  }
}
