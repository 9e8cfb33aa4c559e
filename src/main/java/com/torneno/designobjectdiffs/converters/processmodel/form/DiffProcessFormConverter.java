/*
 * Converts a process form configuration map into a DiffProcessFormDto for display. convertForm
 * covers the empty-map case with interface defaults. Otherwise it picks the config for the user's
 * locale, falling back to the site's primary locale when that config is missing or disabled, and
 * passes the config and its UI expression to buildDiffProcessFormDto. That method sorts the form
 * into one of three kinds: deprecated, generated expression or interface. It fills the definition
 * or the interface UUID and rule inputs to match, then sets the save flag, the location flag and a
 * localized type label.
 */
package com.torneno.designobjectdiffs.converters.processmodel.form;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils;
import com.torneno.process.design.presentation.InterfaceMappingResponse;
import com.torneno.process.design.presentation.ProcessDesignAccess;
import com.torneno.process.forms.ExtendedFormConfig;
import com.torneno.process.forms.InterfaceInformation;
import com.torneno.process.forms.RuleInput;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.process.forms.FormConfigMap;
import com.torneno.suiteapi.process.forms.UiExpressionForm;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessFormDto;

import java.util.Locale;

public final class DiffProcessFormConverter {
	/**
	 * Prefix that marks a generated expression form; such expressions are passed through
	 * stripSailCommentPrefix before being stored as the definition.
	 */
	private static final String IDI_EXPR_COMMENT = "/*41707069616E-GEN-EXP*/";
	private final DiffProcessFormRuleInputConverter ruleInputConverter;
	private final Locale primaryLocale;
	private final TypeService typeService;
	private final ServiceContextProvider serviceContextProvider;

	public DiffProcessFormConverter(DiffProcessFormRuleInputConverter ruleInputConverter, TypeService typeService, SiteLocaleSettingsProvider slsp,
			ServiceContextProvider serviceContextProvider) {
		this.ruleInputConverter = ruleInputConverter;
		this.typeService = typeService;
		// Read once at construction and kept in a final field; convertForm uses it only as the
		// fallback locale.
		this.primaryLocale = slsp.get().getPrimaryLocale();
		this.serviceContextProvider = serviceContextProvider;
	}

	public DiffProcessFormDto convertForm(FormConfigMap formConfigMap, Locale userLocale, boolean captureLocationOnSubmission) {
		DiffProcessFormDto diffProcessFormDto = new DiffProcessFormDto(typeService);
		// A null or empty map yields an interface-type DTO with in-progress save allowed and
		// location capture off, ignoring the captureLocationOnSubmission argument.
		if (formConfigMap == null || formConfigMap.keySet().isEmpty()) {
			diffProcessFormDto.setIsExpression(false);
			diffProcessFormDto.setType(DiffProcessModelConverterUtils.getDodResourceString("condition.formType.interface", userLocale));
			diffProcessFormDto.setAllowInProgressSave(true);
			diffProcessFormDto.setCaptureLocationOnSubmission(false);
			return diffProcessFormDto;
		}

		ExtendedFormConfig extendedFormConfig = (ExtendedFormConfig) formConfigMap.getFormConfig(userLocale);
		// The user-locale config is replaced when it is absent or not enabled; the primary-locale
		// config is used as returned.
		if (extendedFormConfig == null || !extendedFormConfig.isEnabled()) {
			extendedFormConfig = (ExtendedFormConfig) formConfigMap.getFormConfig(primaryLocale);
		}

		UiExpressionForm uiExpressionForm = extendedFormConfig.getUiExpressionForm();
		// A missing UI expression form becomes the empty string, so the startsWith check in
		// buildDiffProcessFormDto always has a non-null string.
		String expression = uiExpressionForm != null ? uiExpressionForm.getExpression() : "";

		return buildDiffProcessFormDto(extendedFormConfig, expression, userLocale, captureLocationOnSubmission);
	}

	private DiffProcessFormDto buildDiffProcessFormDto(ExtendedFormConfig extendedFormConfig, String expression, Locale userLocale,
			boolean captureLocationOnSubmission) {
		DiffProcessFormDto diffProcessFormDto = new DiffProcessFormDto(typeService);
		String formTypeResourceKey;
		// Any form type other than 3 is reported as deprecated, with no definition, interface UUID
		// or rule inputs set.
		if (extendedFormConfig.getType() != 3) {
			diffProcessFormDto.setIsDeprecated(true);
			formTypeResourceKey = "condition.formType.deprecated";
		} else {
			if (expression.startsWith(IDI_EXPR_COMMENT)) {
				diffProcessFormDto.setIsDeprecated(false);
				diffProcessFormDto.setIsExpression(true);
				formTypeResourceKey = "condition.formType.expression";
				String expressionWithCommentRemoved = DiffProcessModelConverterUtils.stripSailCommentPrefix(expression);
				diffProcessFormDto.setDefinition(expressionWithCommentRemoved);
			} else {
				diffProcessFormDto.setIsDeprecated(false);
				diffProcessFormDto.setIsExpression(false);
				formTypeResourceKey = "condition.formType.interface";
				// Stored interface information is preferred; only when it is absent is the mapping
				// derived by parsing the expression.
				InterfaceInformation interfaceInformation = extendedFormConfig.getInterfaceInformation();
				if (interfaceInformation != null) {
					diffProcessFormDto.setInterfaceUuid(interfaceInformation.getUuid());
					RuleInput[] ruleInputs = interfaceInformation.getRuleInputs();
					diffProcessFormDto.setInterfaceRuleInputs(ruleInputConverter.convertRuleInputs(ruleInputs, userLocale));
				} else {
					// A new ProcessDesignAccess is built on each call from the current service
					// context.
					ProcessDesignAccess pda = new ProcessDesignAccess(null, serviceContextProvider.get());
					InterfaceMappingResponse interfaceMappingResponse = pda
							.getMappingsFromExpression(DiffProcessModelConverterUtils.stripSailCommentPrefix(expression));
					// When the mapping reports an error, the UUID and rule inputs stay unset, but
					// the DTO is still returned labelled as an interface.
					if (interfaceMappingResponse.getError() == null) {
						diffProcessFormDto.setInterfaceUuid(interfaceMappingResponse.getUuid());
						diffProcessFormDto
								.setInterfaceRuleInputs(ruleInputConverter.convertRuleInputs(interfaceMappingResponse.getRuleInputs(), userLocale));
					}
				}
			}
		}
		// bit 1 of the hidden sections hides the save button
		boolean isSaveButtonDisabled = (extendedFormConfig.getHiddenSections().intValue() & 1) > 0;
		// Worked case: hidden sections 5 (binary 101) gives 5 & 1 = 1, so in-progress save is not
		// allowed; 4 gives 4 & 1 = 0, so it is allowed.
		diffProcessFormDto.setAllowInProgressSave(!isSaveButtonDisabled);
		diffProcessFormDto.setCaptureLocationOnSubmission(captureLocationOnSubmission);
		// The label is resolved last, from whichever resource key the branch above chose.
		diffProcessFormDto.setType(DiffProcessModelConverterUtils.getDodResourceString(formTypeResourceKey, userLocale));
		return diffProcessFormDto;
	}
}
