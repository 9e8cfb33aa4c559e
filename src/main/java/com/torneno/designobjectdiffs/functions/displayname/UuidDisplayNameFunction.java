/*
 * Shared evaluation for display-name functions that take UUIDs. eval unwraps a variant argument,
 * returns NULL for null input and an empty string list for an empty list. A single UUID is
 * resolved through the subclass's single lookup. A list first tries the subclass's batch lookup
 * inside callServerAndMeasure. If that throws, it falls back to one measured single lookup per
 * UUID, where each failure becomes a not-visible name built from the error. Subclasses supply only
 * the two service lookups and the metric recording.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import static com.torneno.core.expr.portable.Type.LIST_OF_STRING;
import static com.torneno.core.expr.portable.Type.NULL;
import static com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils.cdtListToValue;
import static com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils.generateNotVisibleNameFromError;
import static com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils.verifyInGetObjectFn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.fn.ref.Devariant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;

import java.util.Arrays;
import java.util.Locale;

abstract class UuidDisplayNameFunction extends DisplayNameDiffMetricsProviderFunction {
  /**
   * The single parameter name. Its length is also passed to check as the upper bound on argument
   * count.
   */
  static final String[] KEYWORDS = {"uuids"};
  /**
   * Package-visible so subclasses can pass it to the DisplayNameFunctionUtils helpers.
   */
  final TypeService typeService;

  UuidDisplayNameFunction(TypeService typeService) {
    this.typeService = typeService;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, KEYWORDS.length);
    verifyInGetObjectFn(evalPath);
    Locale locale = context.getLocale();
    Value inputValue = value[0];

    // Unwrapping first makes the type checks below see the wrapped value's own type rather than
    // the variant.
    if (inputValue.isVariant()) {
      inputValue = Devariant.devariant(inputValue);
    }

    Type type = inputValue.getType();

    if (!inputValue.isNull()) {
      Object uuid = inputValue.getValue();
      if (type.isListType()) {
        Value[] dispValues;
        // An empty list returns immediately with an empty string list, so no service call or
        // metric is made.
        if (((Object[])uuid).length == 0) {
          return LIST_OF_STRING.valueOf(new String[]{});
        }

        try {
          // If the batch call throws, each UUID is retried alone as a non-batch call. One bad UUID
          // then costs only its own entry; for example, three UUIDs with a failing batch become
          // three single lookups.
          dispValues = callServerAndMeasure(true, context, () -> getDisplayArrayFromService((String[]) uuid, locale));
        } catch(Exception e){
          dispValues = getDisplayNames((String[]) uuid, locale, context);
        }

        return cdtListToValue(Arrays.asList(dispValues));
      } else {
        // A scalar is passed on as its toString form.
        return getDisplayName(uuid.toString(), locale, context);
      }
    } else {
      return NULL.nullValue();
    }
  }

  private Value getDisplayName(String uuid, Locale locale, AppianScriptContext context) {
    try {
      return callServerAndMeasure(false, context, () -> getDisplayFromService(uuid, locale));
    } catch(Exception error) {
      // Any exception, checked or not, becomes a not-visible name that carries the error and the
      // UUID, so one failed lookup never fails the eval.
      return generateNotVisibleNameFromError(typeService, error, uuid);
    }
  }

  private Value[] getDisplayNames(String[] uuids, Locale locale, AppianScriptContext context) {
    Value[] dispValues = new Value[uuids.length];

    for (int i = 0; i < uuids.length; i++) {
      dispValues[i] = getDisplayName(uuids[i], locale, context);
    }

    return dispValues;
  }

  abstract Value getDisplayFromService(String uuid, Locale locale) throws AppianException;

  abstract Value[] getDisplayArrayFromService(String[] uuids, Locale locale) throws AppianException;

}
