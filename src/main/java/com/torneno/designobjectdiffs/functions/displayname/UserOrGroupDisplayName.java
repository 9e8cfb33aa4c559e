/*
 * Resolves users and groups into display values. Input may be a username, a group, a user-or-group
 * variant, or a list of these. Inputs are normalised to Variant, either by wrapping scalar
 * USERNAME and GROUP values or by wrapping each element of a string array as a USERNAME. Groups
 * are looked up through the group service and turned into sensitive-name values. Usernames are
 * returned as plain strings with no service call. Batch lookup is unsupported, and metrics go to
 * user-or-group fields of DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import static com.torneno.core.expr.portable.Type.GROUP;
import static com.torneno.core.expr.portable.Type.LIST_OF_USERNAME;
import static com.torneno.core.expr.portable.Type.LIST_OF_USER_OR_GROUP;
import static com.torneno.core.expr.portable.Type.USERNAME;
import static com.torneno.core.expr.portable.Type.USER_OR_GROUP;
import static com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils.generateSensitiveNameCdt;

import com.torneno.core.data.Variant;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.InvalidOperationException;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.Set;

public class UserOrGroupDisplayName extends ValueDisplayNameFunction<Variant> {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_userOrGroup");

  /**
   * Type.GROUP and the statically imported GROUP are the same constant. LIST_OF_GROUP is absent,
   * so group lists arrive as LIST_OF_USER_OR_GROUP.
   */
  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(USERNAME, Type.GROUP, USER_OR_GROUP);
  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(LIST_OF_USERNAME, LIST_OF_USER_OR_GROUP);

  private final GroupService groupService;

  /**
   * Package-private, so the function can only be built from within this package.
   */
  UserOrGroupDisplayName(GroupService groupService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.groupService = groupService;
  }

  @Override
  Set<Type> getSupportedType() {
    return SUPPORTED_SCALAR_TYPE;
  }

  @Override
  Set<Type> getSupportedListType() {
    return SUPPORTED_LIST_TYPE;
  }

  @Override
  // plain strings are wrapped as USERNAME variants
  Variant[] getIdListFromInputValue(Value inputValue) {
    // Any payload that is not a String[] is cast straight to Variant[], which raises
    // ClassCastException for other array types.
    Object value = inputValue.getValue();
    if (value instanceof String[]) {
      String[] stringValues = (String[]) value;
      Variant[] variantValues = new Variant[stringValues.length];

      for (int i = 0; i < stringValues.length; i++) {
        variantValues[i] = new Variant(USERNAME.valueOf(stringValues[i]));
      }

      return variantValues;
    }

    return (Variant[]) value;
  }

  @Override
  Variant getIdFromInputValue(Value inputValue) {
    final Type type = inputValue.getType();
    // Bare GROUP and USERNAME values are wrapped so getDisplayFromService can branch on the
    // Variant's type. A USER_OR_GROUP value already holds a Variant.
    if (GROUP.equals(type) || USERNAME.equals(type)) {
      return new Variant(inputValue);
    } else {
      return (Variant)inputValue.getValue();
    }
  }

  @Override
  Value getDisplayFromService(Variant id, Locale locale) throws AppianException {
    Type type = id.getType();
    Object valueObject = id.getValue();
    if (GROUP.equals(type)) {
      // A group value is expected to be an Integer, widened to long for the service call. Service
      // exceptions propagate, and 5 is passed as the last argument to generateSensitiveNameCdt.
      Group group = groupService.getGroup((long)((Integer)valueObject).intValue());
      return generateSensitiveNameCdt(
          locale,
          typeService,
          group.getGroupName(),
          group.getUuid(),
          group.getId(),
          5);
    } else {
      // Every non-group type is treated as a username and echoed back as a string. No lookup or
      // visibility check is done, so an unknown username still displays as given.
      String userName = (String)valueObject;
      return Type.STRING.valueOf(userName);
    }
  }

  @Override
  Value[] getDisplayArrayFromService(Variant[] ids, Locale locale) throws AppianException {
    // Every call throws, so any batch path for this function has to handle
    // InvalidOperationException.
    throw new InvalidOperationException();
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // The batch and single fields are kept apart, and each call overwrites the stored count.
    if (isBatch) {
      metrics.userOrGroupDisplayNameBatchCount = count;
    } else {
      metrics.userOrGroupDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.userOrGroupDisplayNameBatchMillis = millis;
    } else {
      metrics.userOrGroupDisplayNameMillis = millis;
    }
  }
}
