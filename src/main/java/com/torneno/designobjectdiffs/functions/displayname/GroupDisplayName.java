/*
 * Display-name function for group ids and lists of group ids, backed by GroupService. The base
 * class turns input into Long ids; a single lookup builds a visible name record directly, while a
 * batch lookup queries each distinct non-null id once, indexes the results by id and rebuilds an
 * array in input order. Count and timing go to the group fields of DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GroupDisplayName extends LongValueDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_group");
  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.GROUP);
  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_GROUP);
  private final GroupService groupService;

  public GroupDisplayName(final GroupService groupService, TypeService typeService) {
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
  Value getDisplayFromService(Long id, Locale locale)
      throws AppianException {
    Group group = groupService.getGroup(id);
    // The record stores the requested id rather than the id read back from the group.
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(
        locale, typeService, group.getGroupName(), group.getUuid(), id, Integer.valueOf(5));
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale)
      throws AppianException {
    final int size = ids.length;
    // Example: ids [4, null, 4, 9] query only [4, 9], but the returned array still has four slots.
    Long[] idsFiltered = filterNullIds(ids);
    Group[] results = groupService.getGroups(idsFiltered);

    // Keying by id lets results come back in any order, and lets a repeated input id reuse the
    // same group.
    Map<Long, Group> resultMap = Arrays.stream(results)
    .collect(Collectors.toMap(Group::getId, Function.identity()));

    Value[] returnDisplays = new Value[size];
    for(int i=0; i < size; i++) {
      Long id = ids[i];
      if (id != null) {
        Group group = resultMap.get(id);

        if (group != null) {
          returnDisplays[i] = DisplayNameFunctionUtils.generateSensitiveNameCdt(
              locale, typeService, group.getGroupName(), group.getUuid(), id, Integer.valueOf(5));
        } else {
          // A non-null id with no returned group gets the inherited not-visible value.
          returnDisplays[i] = getNotVisibleDisplayValue();
        }
      } else {
        // A null input id yields a null string value, not a name record, so that slot differs from
        // a group that was not returned.
        returnDisplays[i] = Type.STRING.valueOf(null);
      }
    }
    return returnDisplays;
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int count) {
    if (isBatchMethod) {
      diffMetrics.groupDisplayNameBatchCount = count;
    } else {
      diffMetrics.groupDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int millis) {
    if (isBatchMethod) {
      diffMetrics.groupDisplayNameBatchMillis = millis;
    } else {
      diffMetrics.groupDisplayNameMillis = millis;
    }
  }
}
