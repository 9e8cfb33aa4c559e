/*
 * Converts an ActivityClass into a DiffActivityClassDto holding identity fields, standard and
 * custom input parameters, and output expressions. Input parameters of bean or list-of-bean type
 * are reported as variant or list of variant. Their nested parameter arrays are converted
 * recursively into a list-of-variant typed value; every other parameter gets its value from
 * DiffActivityClassParameterConverter. Output expressions are parsed with ParsedOutputExpression
 * and paired by index with their flags. Known parameter identifiers in them are swapped for
 * friendly names.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.portable.Type;
import com.torneno.designobjectdiffs.functions.util.DodFriendlyNameForType;
import com.torneno.suiteapi.process.ActivityClass;
import com.torneno.suiteapi.process.ActivityClassParameter;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.IsTypedValue;
import com.torneno.type.cdt.DiffActivityClassDto;
import com.torneno.type.cdt.DiffActivityClassOutputExpressionDto;
import com.torneno.type.cdt.DiffActivityClassParameterDto;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public final class DiffActivityClassConverter {
	/**
	 * Internal parameter identifiers mapped to display names, applied to output expressions by
	 * getUserFriendlyExpression.
	 */
	private static final Map<String, String> ACP_USER_FRIENDLY_NAMES = ImmutableMap
			.<String, String>builder()
			.put("task_submit_location_172522ec", "SubmissionLocation")
			.build();
	private final TypeService typeService;
	private final DiffActivityClassParameterConverter diffActivityClassParameterConverter;


	public DiffActivityClassConverter(TypeService typeService, DiffActivityClassParameterConverter diffActivityClassParameterConverter){
		this.typeService = typeService;
		this.diffActivityClassParameterConverter = diffActivityClassParameterConverter;
	}

	public DiffActivityClassDto convertActivityClass(ActivityClass activityClass, AppianScriptContext context){
		// A null activity class yields null rather than an empty DTO.
		if (activityClass == null)
			return null;

		Locale userLocale = context.getLocale();
		DiffActivityClassDto activityClassDto = new DiffActivityClassDto(typeService);
		activityClassDto.setLocalId(activityClass.getLocalId());
		activityClassDto.setName(activityClass.getName());
		activityClassDto.setParameters(convertInputParameters(activityClass.getParameters(), context));
		// Custom parameters go through the same conversion, including the bean-to-variant
		// handling, as standard parameters.
		activityClassDto.setCustomParameters(convertInputParameters(activityClass.getCustomParameters(), context));
		activityClassDto.setOutputExpressions(convertOutputParameters(activityClass.getOutputExpressions(), activityClass.getOutputExpressionsFlags(), userLocale));

		return activityClassDto;
	}

	List<DiffActivityClassParameterDto> convertInputParameters(ActivityClassParameter[] parameters, AppianScriptContext context){
		// A null array yields an empty list; null elements inside it are filtered out below.
		if (parameters == null)
			return Collections.emptyList();

		Locale userLocale = context.getLocale();
		return Arrays.stream(parameters)
				.filter(Objects::nonNull)
				.map(param -> {
					Type type = Type.getType(param.getInstanceType());
					DiffActivityClassParameterDto activityClassParameterDto = new DiffActivityClassParameterDto(typeService);
					activityClassParameterDto.setName(param.getFriendlyName());
					activityClassParameterDto.setExpression(param.getExpression());
					activityClassParameterDto.setIsHiddenFromDesigner(param.getHiddenFromDesigner());
					activityClassParameterDto.setIsInputToAC(param.getInputToAc());
					activityClassParameterDto.setIsMultiple(type.isListType());
					activityClassParameterDto.setIsRequired(param.isRequired());
					activityClassParameterDto.setLocalId(param.getLocalId());
					activityClassParameterDto.setSaveInto(param.getAssignToProcessVariable());

					Long typeId = type.getTypeId();
					if (typeId.equals(Type.LIST_OF_BEAN.getTypeId()) || typeId.equals(Type.BEAN.getTypeId())) { // CDT has been flattened.. convert to list of variant as we don't know shape of input
						// For example, a list-of-bean parameter is reported as LIST_OF_VARIANT
						// with that type's friendly name, and a single bean as VARIANT.
						typeId = type.isListType() ? AppianTypeLong.LIST_OF_VARIANT : AppianTypeLong.VARIANT;
						activityClassParameterDto.setTypeName(DodFriendlyNameForType.getName(typeId, userLocale));
						activityClassParameterDto.setTypeId(typeId);

						Object nestedValue = param.getValue();
						// The value is set only when it holds nested parameters; otherwise a bean
						// parameter is left without a value.
						if (nestedValue instanceof ActivityClassParameter[]) {
							// Each nested level repeats the same bean check, so deeper nesting is
							// also converted into list-of-variant values.
							List<DiffActivityClassParameterDto> nestedDtos = convertInputParameters((ActivityClassParameter[])nestedValue, context);
							TypedValue[] nestedTvs = Arrays.stream(nestedDtos.toArray(new DiffActivityClassParameterDto[0]))
								.map(IsTypedValue::toTypedValue)
								.collect(Collectors.toList())
								.toArray(new TypedValue[nestedDtos.size()]);
							activityClassParameterDto.setValue(new TypedValue(AppianTypeLong.LIST_OF_VARIANT, nestedTvs));
						}
					} else {
						activityClassParameterDto.setTypeName(DodFriendlyNameForType.getName(typeId, userLocale));
						activityClassParameterDto.setTypeId(typeId);
						// Every non-bean parameter takes its value from the delegate, which may
						// merge interior expressions into the value.
						activityClassParameterDto.setValue(diffActivityClassParameterConverter.convertActivityClassParameterForCdt(param, type, context));
					}

					return activityClassParameterDto;
				}).collect(Collectors.toList());
	}

	/**
	 * Outputs and outputFlags are read in parallel by index, so outputFlags must be at least as
	 * long as outputs. Null outputs are skipped, so the result can be shorter than outputs.
	 */
	List<DiffActivityClassOutputExpressionDto> convertOutputParameters(String[] outputs, Long[] outputFlags, Locale locale){
		if (outputs == null)
			return Collections.emptyList();
		List<DiffActivityClassOutputExpressionDto> outputDtos = new ArrayList<>(outputs.length);
		for (int i = 0; i < outputs.length; i++) {
			String output = outputs[i];
			Long outputFlag = outputFlags[i];
			if (output != null) {
				ParsedOutputExpression parsedOutput = ParsedOutputExpression.parseOrNull(output, locale);
				DiffActivityClassOutputExpressionDto outputDto = new DiffActivityClassOutputExpressionDto(typeService);
				outputDto.setExpression(getUserFriendlyExpression(parsedOutput.expression));
				outputDto.setOperator(parsedOutput.operator);
				outputDto.setTarget(parsedOutput.target);
				// A null flag counts as not custom, since equals returns false for null.
				outputDto.setIsCustom(ActivityClass.OUTPUT_EXPRESSION_TYPE_CUSTOM.equals(outputFlag));
				outputDtos.add(outputDto);
			}
		}
		return outputDtos;
	}

	private String getUserFriendlyExpression(String expression) {
		// Only the first key found in the expression is applied, but every occurrence of that key
		// is replaced. For example, "ac!task_submit_location_172522ec" becomes
		// "ac!SubmissionLocation".
		return ACP_USER_FRIENDLY_NAMES.keySet().stream()
				.filter(acp -> expression.contains(acp))
				.map(acp -> expression.replace(acp, ACP_USER_FRIENDLY_NAMES.get(acp)))
				.findFirst().orElse(expression);
	}
}
