/*
 * Turns a process model's notification settings into the DiffProcessAlertsDto CDT shown by the
 * diff. Null settings yield null. Default settings record only a localized "default" label. Custom
 * settings record a localized "custom" label, one localized label for each enabled recipient kind,
 * the recipients expression when expression recipients are on, and a display-name value for each
 * user or group. The script context supplies the locale for every label and is also passed, with
 * the eval path, to UserOrGroupDisplayName.
 */
package com.torneno.designobjectdiffs.converters.processmodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.displayname.UserOrGroupDisplayName;
import com.torneno.expr.server.ServerAPI;
import com.torneno.suiteapi.process.ProcessModelNotificationSettings;
import com.torneno.suiteapi.process.TypedVariable;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessAlertsDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Diff converter from current process alert model (e.g. ProcessModelNotificationSettings) to DiffProcessAlertsDto which is the cdt format used by the diff.
 */
public class DiffProcessAlertsConverter {

	private final TypeService typeService;
	private final UserOrGroupDisplayName userOrGroupDisplayName;

	public DiffProcessAlertsConverter(final UserOrGroupDisplayName userOrGroupDisplayName, final TypeService typeService) {
		this.typeService = typeService;
		this.userOrGroupDisplayName = userOrGroupDisplayName;
	}

	public DiffProcessAlertsDto convertAlerts(final ProcessModelNotificationSettings processModelNotificationSettings,
											  final EvalPath evalPath, final AppianScriptContext context) {
		// Returning before context is read means a null settings object never touches the context.
		if(processModelNotificationSettings == null){
			return null;
		}

		final Locale locale = context.getLocale();

		final DiffProcessAlertsDto diffProcessAlertsDto = new DiffProcessAlertsDto(typeService);
		diffProcessAlertsDto.setUseDefaultSettings(!processModelNotificationSettings.isCustomSettings());

		// Labels are added in a fixed order: initiators, owner, expression, users and groups. For
		// example, if only owner and expression are enabled, the list holds the owner label and
		// then the expression label.
		if (processModelNotificationSettings.isCustomSettings()) {
			diffProcessAlertsDto.setAlertSetting(DiffProcessModelConverterUtils.getDodResourceString("process.alerts.customSetting", locale));

			final List<String> alertRecipients = new ArrayList<>();
			if (processModelNotificationSettings.isNotifyInitiator()) {
				alertRecipients.add(DiffProcessModelConverterUtils.getDodResourceString("process.alerts.initiators", locale));
			}
			if (processModelNotificationSettings.isNotifyOwner()) {
				alertRecipients.add(DiffProcessModelConverterUtils.getDodResourceString("process.alerts.owner", locale));
			}
			if (processModelNotificationSettings.isNotifyRecipientsInExpression()) {
				alertRecipients.add(DiffProcessModelConverterUtils.getDodResourceString("process.alerts.byExpression", locale));
				// The expression is copied only when this flag is set; otherwise the DTO's
				// expression stays unset even if the settings hold one.
				diffProcessAlertsDto.setExpression(processModelNotificationSettings.getRecipientsExpression());
		  }
			if (processModelNotificationSettings.isNotifyUsersAndGroups()) {
				alertRecipients.add(DiffProcessModelConverterUtils.getDodResourceString("process.alerts.usersAndGroups", locale));
				// Null entries are dropped. Each remaining entry's local object type is mapped to
				// a portable type id, and that id selects the type used to wrap the object's id.
				diffProcessAlertsDto.setUsersAndGroups(
						Arrays.stream(processModelNotificationSettings.getUsersAndGroups())
								.filter(Objects::nonNull)
								.map(localObject -> {
									final Integer localObjectType = localObject.getType();
									final int appianTypeId = TypedVariable.convertFromLocalObjectType(localObjectType);

									// The numeric id is preferred, and the string id is used only
									// when the numeric id is null.
									Object id = localObject.getId();
									if(id == null){
										id = localObject.getStringId();
									}

									// The id is wrapped as a typed Value so that
									// UserOrGroupDisplayName receives a single argument of the
									// matching user or group type.
									final Value idVal = Type.getType(appianTypeId).valueOf(id);
									final Value displayNameVal = userOrGroupDisplayName.eval(evalPath, new Value[]{idVal}, context);
									// The display-name result is turned into a TypedValue so it
									// can be stored in the CDT list.
									return ServerAPI.valueToTypedValue(displayNameVal);
								}).collect(Collectors.toList()));
			}

			// This list is set even when no recipient flag is on, so custom settings with no
			// recipients give an empty list.
			diffProcessAlertsDto.setAlertRecipients(alertRecipients);
		} else {
			diffProcessAlertsDto.setAlertSetting(DiffProcessModelConverterUtils.getDodResourceString("process.alerts.defaultSetting", locale));
		}

		return diffProcessAlertsDto;
	}
}
