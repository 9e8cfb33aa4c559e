/*
 * Display-name function for group type ids and lists of them, backed by GroupTypeService. A single
 * lookup wraps the fetched group type's name and uuid in a visible record with type code 41. A
 * batch lookup fetches each distinct non-null id once, indexes the results by id, and fills an
 * output array that mirrors the input, nulls included. Count and timing go to the group type
 * fields of DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.personalization.GroupType;
import com.torneno.suiteapi.personalization.GroupTypeService;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GroupTypeDisplayName extends LongValueDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_groupType");
  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.GROUP_TYPE);
  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_GROUP_TYPE);
  private final GroupTypeService groupTypeService;

  public GroupTypeDisplayName(final GroupTypeService groupTypeService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.groupTypeService = groupTypeService;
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
  Value getDisplayFromService(Long id, Locale locale)
      throws AppianException {
    // The record keeps the requested id rather than reading it back from the group type.
    GroupType groupType = groupTypeService.getGroupType(id);
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(
        locale,
        typeService,
        groupType.getGroupTypeName(),
        groupType.getUuid(),
        id,
        Integer.valueOf(41));
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale)
      throws AppianException {
    final int size = ids.length;
    // Nulls and repeats are removed before the service call; example: [2, 2, null] queries only
    // [2] yet yields three results.
    Long[] idsFiltered = filterNullIds(ids);
    GroupType[] results = groupTypeService.getGroupTypes(idsFiltered);

    // Indexing by id means fewer or reordered results from the service cannot shift entries in the
    // output.
    Map<Long, GroupType> resultMap = Arrays.stream(results)
    .collect(Collectors.toMap(GroupType::getId, Function.identity()));

    Value[] returnDisplays = new Value[size];
    for(int i=0; i < size; i++) {
      Long id = ids[i];
      if (id != null) {
        GroupType groupType = resultMap.get(id);

        if (groupType != null) {
          returnDisplays[i] = DisplayNameFunctionUtils.generateSensitiveNameCdt(
              locale,
              typeService,
              groupType.getGroupTypeName(),
              groupType.getUuid(),
              id,
              Integer.valueOf(41));
        } else {
          // A requested id with no matching result gets a not-visible record carrying no uuid.
          returnDisplays[i] = DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
        }
      } else {
        // A null input id stays a null string value at its index.
        returnDisplays[i] = Type.STRING.valueOf(null);
      }
    }
    return returnDisplays;
  }

  /**
   * Each call overwrites the batch or single field chosen by isBatchMethod, so the last recorded
   * count wins.
   */
  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int count) {
    if (isBatchMethod) {
      diffMetrics.groupTypeDisplayNameBatchCount = count;
    } else {
      diffMetrics.groupTypeDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int millis) {
    if (isBatchMethod) {
      diffMetrics.groupTypeDisplayNameBatchMillis = millis;
    } else {
      diffMetrics.groupTypeDisplayNameMillis = millis;
    }
  }
}
