/* Stand-in for the host: the interface an expression calls and the value it passes each rule input, or an error. */
package com.torneno.process.design.presentation;

import com.torneno.process.forms.RuleInput;

public class InterfaceMappingResponse {
  private final String uuid;
  private final InterfaceMappingRuleInput[] ruleInputs;
  private final String error;

  InterfaceMappingResponse(String uuid, InterfaceMappingRuleInput[] ruleInputs, String error) {
    this.uuid = uuid;
    this.ruleInputs = ruleInputs;
    this.error = error;
  }

  public String getUuid() {
    return uuid;
  }

  public InterfaceMappingRuleInput[] getRuleInputs() {
    return ruleInputs;
  }

  public String getError() {
    return error;
  }

  public static class InterfaceMappingRuleInput extends RuleInput {
    public String getType() {
      return typeQName;
    }
  }
}
