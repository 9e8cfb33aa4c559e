/* Stand-in for the host: a reference to an object by its local type code and its id (a user's by its text id). */
package com.torneno.suiteapi.common;

public class LocalObject {
  private Integer type;
  private Long id;
  private String stringId;

  public Integer getType() {
    return type;
  }

  public Long getId() {
    return id;
  }

  public String getStringId() {
    return stringId;
  }
}
