/*
 * Turns a process or task Deadline into a DiffProcessDeadlineDto CDT. The definition label and the
 * relative expression are localized from a resource bundle named after this class. A relative
 * deadline places its expression inside a template chosen by its time unit, while an absolute
 * deadline keeps its expression as is. The isProcess flag picks the "Process" or "Task" form of
 * the definition key.
 */
package com.torneno.designobjectdiffs.converters.processmodel;

import com.torneno.core.expr.portable.string.Strings;
import com.torneno.suiteapi.process.Deadline;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessDeadlineDto;
import com.torneno.util.BundleUtils;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Diff converter from current process deadline model (e.g. Deadline) to newer DiffProcessDeadlineDto which is the cdt format used by the diff.
 */
public final class DiffProcessDeadlineConverter {

		private final TypeService typeService;

		/**
		 * The bundle base name is this class's fully qualified name, so its properties files must
		 * sit under that name.
		 */
		private static final String TEXT_BUNDLE = DiffProcessDeadlineConverter.class.getName();
		// relative deadline unit code -> resource key of the unit text
		private static final Map<Integer, String> TIME_UNIT_TO_RESOURCE_KEY_MAP =
				ImmutableMap.of(
						2, "days",
						1, "hours",
						0, "minutes",
						4, "months",
						3, "weeks");

		public DiffProcessDeadlineConverter(final TypeService typeService) {
				this.typeService = typeService;
		}

		public DiffProcessDeadlineDto convertDeadline(final Deadline deadline,
																									final Locale userLocale,
																									final boolean isProcess) {
				if (deadline == null) {
						return null;
				}

				final DiffProcessDeadlineDto deadlineDto = new DiffProcessDeadlineDto(typeService);
				// The enabled flag is always copied, even when no definition or expression is set
				// below.
				deadlineDto.setIsEnabled(deadline.getEnabled());

				String definitionKey = null;
				String expression = null;
				// type 0 is a relative deadline, type 1 an absolute one
				if (deadline.getType() == 0) {
						final String rawExpression = deadline.getRelativeExpression();
						if (!Strings.isNullOrEmpty(rawExpression)) {
								definitionKey = "relativeDeadlineType";

								// resolve time unit, falling back to minutes
								final String unitResourceKey = TIME_UNIT_TO_RESOURCE_KEY_MAP.getOrDefault(
										deadline.getRelativeUnits(),
										TIME_UNIT_TO_RESOURCE_KEY_MAP.get(0));
								// For example, unit code 2 with expression "3" looks up the "days"
								// text and fills it with "3". An unknown code such as 7 falls back
								// to the "minutes" text.
								expression = getResource(userLocale, unitResourceKey, rawExpression);
						}
				} else if (deadline.getType() == 1) {
						definitionKey = "absoluteDeadlineType";
						expression = deadline.getAbsoluteExpression();
				}

				// Whenever expression is non-empty here, definitionKey was also set. A relative
				// deadline with an empty expression, or a type other than 0 or 1, leaves both the
				// definition and the expression unset.
				if (!Strings.isNullOrEmpty(expression)) {
						if (isProcess) {
								// For example, an absolute deadline on a process uses the key
								// "absoluteDeadlineTypeProcess".
								deadlineDto.setDefinition(getResource(userLocale, definitionKey + "Process"));
						} else {
								deadlineDto.setDefinition(getResource(userLocale, definitionKey + "Task"));
						}
						deadlineDto.setExpression(expression);
				}

				return deadlineDto;
		}

		private static String getResource(final Locale locale, final String key, final String ... params) {
				// The bundle is looked up on each call, using the standard ResourceBundle fallback
				// from the given locale.
				final ResourceBundle resourceBundle = ResourceBundle.getBundle(TEXT_BUNDLE, locale);
				return BundleUtils.getText(resourceBundle, key, params);
		}

}
