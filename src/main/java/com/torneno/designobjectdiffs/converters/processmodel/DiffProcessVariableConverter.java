/*
 * Converts a process model's variables into DTOs that carry name, expression, flags and type
 * details, with the type name localized for the user.
 */
package com.torneno.designobjectdiffs.converters.processmodel;

import com.torneno.core.expr.portable.Type;
import com.torneno.designobjectdiffs.functions.util.DodFriendlyNameForType;
import com.torneno.suiteapi.process.ProcessVariable;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessVariableDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

public final class DiffProcessVariableConverter {

  private final TypeService typeService;
  
  public DiffProcessVariableConverter(TypeService typeService) {
    this.typeService = typeService;
  }

  /**
   * A null array gives an empty list. Null elements are dropped, so the result can be shorter than
   * the input.
   */
  public List<DiffProcessVariableDto> convertVariables(final ProcessVariable[] variables, final Locale userLocale){
    if(variables == null){
      return Collections.emptyList();
    }
    return Arrays
        .stream(variables)
        .filter(Objects::nonNull)
        .map(v -> convertVariable(v, userLocale))
        .collect(Collectors.toList());
  }

  private DiffProcessVariableDto convertVariable(ProcessVariable variable, Locale userLocale){
    DiffProcessVariableDto variableDto = new DiffProcessVariableDto(typeService);
    // The instance type decides the list flag, the type id and the localized type name.
    Type type = Type.getType(variable.getInstanceType());
    boolean isListType = type.isListType();

    variableDto.setName(variable.getFriendlyName());
    variableDto.setExpression(variable.getExpression());
    variableDto.setIsHidden(variable.isHidden());
    variableDto.setIsMultiple(isListType);
    variableDto.setIsParameter(variable.isParameter());
    variableDto.setIsRequired(variable.isRequired());
    variableDto.setTypeId(type.getTypeId());
    variableDto.setTypeName(DodFriendlyNameForType.getName(type.getTypeId(), userLocale));
    // A value is attached only when the expression is empty, so a variable defined by an
    // expression keeps its value unset.
    if (variable.getExpression().isEmpty()) {
      variableDto.setValue(DiffProcessModelConverterUtils.convertTypedValueForCdt(variable, type));
    }
    return variableDto;
  }

}
