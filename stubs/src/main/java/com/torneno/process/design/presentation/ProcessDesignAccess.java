/* Stand-in for the host: reads which interface a form expression calls ("rule!name(input: value, ...)", with or
 * without "rule!") and what it passes each rule input, against the interfaces of the host data. */
package com.torneno.process.design.presentation;

import com.torneno.host.HostData;
import com.torneno.process.forms.InterfaceInformation;
import com.torneno.services.ServiceContext;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessDesignAccess {
  private static final Pattern CALL = Pattern.compile("\\s*(?:rule!)?(\\w+)\\((.*)\\)\\s*", Pattern.DOTALL);

  public ProcessDesignAccess(Object request, ServiceContext serviceContext) {
  }

  public InterfaceMappingResponse getMappingsFromExpression(String expression) {
    Matcher call = CALL.matcher(expression);
    InterfaceInformation found = !call.matches() ? null : HostData.current().interfaces.stream()
        .filter(i -> i.name.equals(call.group(1))).findFirst().orElse(null);
    if (found == null) {
      return new InterfaceMappingResponse(null, null, "The expression calls no known interface");
    }
    Map<String, String> passed = new LinkedHashMap<>();
    for (String argument : call.group(2).split(",(?![^(){}]*[)}])")) {
      String[] nameAndValue = argument.split(":", 2);
      if (nameAndValue.length == 2) {
        passed.put(nameAndValue[0].trim(), nameAndValue[1].trim());
      }
    }
    return new InterfaceMappingResponse(found.uuid, Arrays.stream(found.ruleInputs).map(input -> {
      InterfaceMappingResponse.InterfaceMappingRuleInput mapped = new InterfaceMappingResponse.InterfaceMappingRuleInput();
      mapped.name = input.name;
      mapped.description = input.description;
      mapped.typeQName = input.typeQName;
      mapped.value = passed.get(input.name);
      return mapped;
    }).toArray(InterfaceMappingResponse.InterfaceMappingRuleInput[]::new), null);
  }
}
