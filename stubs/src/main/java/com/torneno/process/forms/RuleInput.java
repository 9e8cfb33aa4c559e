/* Stand-in for the host: a rule input of an interface: its type ("{namespace}name") and the value passed to it. */
package com.torneno.process.forms;

public class RuleInput {
  public String name;
  public String description;
  public String typeQName;
  public String value;

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getTypeQName() {
    return typeQName;
  }

  public String getValue() {
    return value;
  }
}
