/*
 * Display-name function that looks groups up by uuid through ExtendedGroupService instead of by
 * numeric id. A single lookup builds a visible name record straight from the fetched group, using
 * the group's own uuid and id with type code 5. A batch lookup turns each returned group into a
 * record at the same index, and metrics go to the group-by-uuid fields of DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.ag.ExtendedGroupService;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.type.TypeService;

import java.util.Locale;

public class GroupByUuidDisplayName extends UuidDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_groupByUuid");
  private final ExtendedGroupService groupService;

  public GroupByUuidDisplayName(final ExtendedGroupService groupService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.groupService = groupService;
  }

  @Override
  Value getDisplayFromService(String uuid, Locale locale)
      throws AppianException {
    Group group = groupService.getGroup(uuid);
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(
        locale, typeService, group.getGroupName(), group.getUuid(), group.getId(), Integer.valueOf(5));
  }

  @Override
  Value[] getDisplayArrayFromService(String[] uuids, Locale locale)
      throws AppianException {
    // Results are read by position, so groups[i] is taken as the answer for uuids[i]; a null slot
    // becomes a not-visible record with no uuid instead of being dropped.
    Group[] groups = groupService.getGroups(uuids);
    final Value[] groupNames = new Value[uuids.length];
    for(int i = 0; i < uuids.length; i++) {
      Group group = groups[i];
      groupNames[i] = null != group ? DisplayNameFunctionUtils.generateSensitiveNameCdt(
          locale, typeService, group.getGroupName(), group.getUuid(), group.getId(), Integer.valueOf(5)) : DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }
    return groupNames;
  }
  /**
   * Batch and single counts go to separate fields, and each call overwrites the stored value.
   */
  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int count) {
    if (isBatchMethod) {
      diffMetrics.groupByUuidDisplayNameBatchCount = count;
    } else {
      diffMetrics.groupByUuidDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int millis) {
    if (isBatchMethod) {
      diffMetrics.groupByUuidDisplayNameBatchMillis = millis;
    } else {
      diffMetrics.groupByUuidDisplayNameMillis = millis;
    }
  }
}
