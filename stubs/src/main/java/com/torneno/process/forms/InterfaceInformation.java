/* Stand-in for the host: the interface a form calls and its rule inputs. */
package com.torneno.process.forms;

public class InterfaceInformation {
  public String uuid;
  public String name;
  public RuleInput[] ruleInputs = new RuleInput[0];

  public String getUuid() {
    return uuid;
  }

  public RuleInput[] getRuleInputs() {
    return ruleInputs;
  }
}
