/*
 * Turns interface rule inputs into DiffProcessFormRuleInputDto lists. The inputs come either as
 * stored RuleInput objects or as mapping-response inputs parsed from an expression. Both public
 * overloads drop null entries and funnel into convertRuleInput, which resolves a locale-specific
 * friendly type name and cleans the value.
 */
package com.torneno.designobjectdiffs.converters.processmodel.form;

import com.torneno.core.expr.portable.Type;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils;
import com.torneno.designobjectdiffs.functions.util.DodFriendlyNameForType;
import com.torneno.process.design.presentation.InterfaceMappingResponse;
import com.torneno.process.forms.RuleInput;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessFormRuleInputDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

public final class DiffProcessFormRuleInputConverter {

	/**
	 * Removed with replaceFirst, so only the first occurrence anywhere in the value goes. For
	 * example, "ac!a + ac!b" becomes "a + ac!b".
	 */
	static final String ACTIVITY_CLASS_PREFIX = "ac!";
	private final TypeService typeService;

	public DiffProcessFormRuleInputConverter(TypeService typeService) {
		this.typeService = typeService;
	}

	public List<DiffProcessFormRuleInputDto> convertRuleInputs(RuleInput[] ruleInputs, Locale userLocale) {
		// Null or empty input returns an empty list without building any DTOs.
		if (ruleInputs == null || ruleInputs.length == 0)
			return Collections.emptyList();

		return Arrays.stream(ruleInputs)
				.filter(Objects::nonNull)
				.map(ri -> convertRuleInput(ri.getTypeQName(), ri.getName(), ri.getDescription(), ri.getValue(), userLocale))
				.collect(Collectors.toList());
	}

	public List<DiffProcessFormRuleInputDto> convertRuleInputs(InterfaceMappingResponse.InterfaceMappingRuleInput[] ruleInputs, Locale userLocale) {
		if (ruleInputs == null || ruleInputs.length == 0)
			return Collections.emptyList();

		return Arrays.stream(ruleInputs)
				.filter(Objects::nonNull)
				.filter(ri -> ri.getType() != null)
				.map(ri -> convertRuleInput(ri.getTypeQName(), ri.getName(), ri.getDescription(), ri.getValue(), userLocale))
				.collect(Collectors.toList());
	}

	private DiffProcessFormRuleInputDto convertRuleInput(String typeQName, String name, String description, String value, Locale userLocale) {
		// The type is resolved from its qualified name so its id can be turned into a friendly
		// name below.
		Type type = Type.getType(typeQName);
		DiffProcessFormRuleInputDto ruleInputDto = new DiffProcessFormRuleInputDto(typeService);
		ruleInputDto.setName(name);
		ruleInputDto.setDescription(description);
		ruleInputDto.setTypeName(DodFriendlyNameForType.getName(type.getTypeId(), userLocale));
		String ruleInputValueWithoutSAILComment = DiffProcessModelConverterUtils.stripSailCommentPrefix(value);
		// The comment prefix is stripped first, so an activity-class prefix that follows it
		// becomes reachable by replaceFirst.
		String ruleInputValueWithoutACPrefix = ruleInputValueWithoutSAILComment.replaceFirst(ACTIVITY_CLASS_PREFIX, "");
		ruleInputDto.setValue(ruleInputValueWithoutACPrefix);

		return ruleInputDto;
	}
}
