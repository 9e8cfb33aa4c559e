package com.torneno.designobjectdiffs.functions.application;

import com.torneno.ag.ExtendedGroupService;
import com.torneno.ag.GroupRoleMap;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.ServerAPI;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffGroupRemoteSummary;
import com.torneno.type.cdt.DiffGroupRemoteSummaryDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Builds a remote summary for group entries only. Member groups, admin groups and admin users are
 * returned as 1-based indexes into de-duplicated reference lists.
 */
public class GetGroupRemoteSummary extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_getGroupRemoteSummary");
  private static final String[] KEYWORDS = { "uuids", "typeIds", "ids" };
  /**
   * Only entries whose type id equals this value are treated as groups. All others are ignored.
   */
  private final static Integer TYPE_ID_GROUP = 5;

  private final ExtendedGroupService extendedGroupService;
  private final TypeService typeService;

  private static class GroupInfo {
    final Long id;
    final String uuid;
    GroupRoleMap adminRoleMap;

    GroupInfo(Long id, String uuid) {
      this.id = id;
      this.uuid = uuid;
    }
  }

  /**
   * Insertion-ordered, de-duplicating string list with 1-based indexes. For example,
   * whereContains([a, b, a]) on an empty array returns [1, 2, 1], and getElements then returns [a,
   * b].
   */
  private static class ReferencedStringArray {
    private LinkedHashMap<String, Integer> elementToIndexMap;

    public ReferencedStringArray() {
      elementToIndexMap = new LinkedHashMap<>();
    }

    /**
     * Returns the ordered list of elements which this array references. This can be used to map
     * indexes returned from whereContains back to their corresponding elements.
     *
     * @return The ordered list of elements in this array.
     */
    public List<String> getElements() {
      return new ArrayList<>(elementToIndexMap.keySet());
    }

    /**
     * Returns a list of indexes which can be used to reference each of the provided elements.
     *
     * @param values The elements to retrieve the indexes for.
     * @return A list of indexes that can be used to look up each element provided in
     * this.elements.
     */
    public List<Integer> whereContains(Collection<String> values) {
      List<Integer> indexes = new ArrayList<>();
      for (String element : values) {
        // The size is read before the new key is inserted, so the first element gets index 1.
        int index = elementToIndexMap.computeIfAbsent(element, key -> elementToIndexMap.size() + 1);
        indexes.add(index);
      }
      return indexes;
    }
  }

  public GetGroupRemoteSummary(ExtendedGroupService extendedGroupService, TypeService typeService) {
    this.setKeywords(KEYWORDS);
    this.extendedGroupService = extendedGroupService;
    this.typeService = typeService;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, KEYWORDS.length, KEYWORDS.length);
    Value uuidsValue = value[0]; // Value<String>
    Value typeIdsValue = value[1]; // Value<Integer>
    Value idsValue = value[2]; // Value<Long>

    List<GroupInfo> groupInfoList = getGroupInfoList(uuidsValue, typeIdsValue, idsValue);

    int numGroupsBeingDiffed = groupInfoList.size();
    DiffGroupRemoteSummary groupSummaryReturnVal = new DiffGroupRemoteSummary(typeService);

    // With no group entries, the summary has no references and no details map set.
    if (numGroupsBeingDiffed > 0) {
      // Order matters: getAdminGroupIdToUuidMap reads the role maps set here.
      addAdminRoleMapsToGroupInfo(groupInfoList);
      Map<Long, String> adminGroupIdToUuidMap = getAdminGroupIdToUuidMap(groupInfoList);

      // These arrays de-duplicate references to groups/users for which the summary will be returned. Order is maintained
      // for mapping the List<String> in this array back to a set of references. The index of a group reference will be its index
      // in this list incremented by 1.
      ReferencedStringArray referencedGroupUuids = new ReferencedStringArray();
      ReferencedStringArray referencedUsernames = new ReferencedStringArray();

      // The map of UUID:DiffGroupRemoteSummaryDetails which will be added to the DiffGroupRemoteSummary return value
      // once it's constructed.
      Map<String, Value> groupUuidToDetailsMap = new HashMap<>(numGroupsBeingDiffed);

      // Build the group summary details for each group.
      for (GroupInfo groupInfo : groupInfoList) {
        // get member groups for the group
        Group[] memberGroups = SpringSecurityContextHelper.runAsAdmin(() ->
            extendedGroupService.getMemberGroupsDirect(groupInfo.id));
        List<String> memberGroupUuids = Stream.of(memberGroups)
            .map(Group::getUuid)
            .collect(Collectors.toList());

        // Get admin group uuids and usernames from group service.
        List<String> adminGroupUuids = groupInfo.adminRoleMap.getAllGroupIds().stream()
            .map(adminGroupIdToUuidMap::get)
            .collect(Collectors.toList());
        Set<String> adminUsernames = groupInfo.adminRoleMap.getAllUsernames();

        // Now that we've got all the group uuids and admin usernames for the group, add the Diff details to the group return value.
        DiffGroupRemoteSummaryDetails groupDetails = new DiffGroupRemoteSummaryDetails(typeService);
        // Member and admin groups share one index space. A group that is both a member and an
        // admin gets the same index.
        groupDetails.setMemberGroupIndexes(referencedGroupUuids.whereContains(memberGroupUuids));
        groupDetails.setAdminGroupIndexes(referencedGroupUuids.whereContains(adminGroupUuids));
        groupDetails.setAdminUserIndexes(referencedUsernames.whereContains(adminUsernames));
        // Details are keyed by group UUID. A repeated UUID keeps the last entry.
        groupUuidToDetailsMap.put(groupInfo.uuid, Value.fromTypedValue(groupDetails.toTypedValue()));
      }

      groupSummaryReturnVal.setReferencedGroupUuids(referencedGroupUuids.getElements());
      groupSummaryReturnVal.setReferencedUsernames(referencedUsernames.getElements());
      groupSummaryReturnVal.setGroupUuidToDetailsMap(ServerAPI.valueToTypedValue(Type.MAP.valueOf(ImmutableDictionary.of(groupUuidToDetailsMap))));
    }

    return Value.fromTypedValue(groupSummaryReturnVal.toTypedValue());
  }

  /**
   * Get the list of GroupInfo to be diffed.
   */
  private List<GroupInfo> getGroupInfoList(Value uuidsValue, Value typeIdsValue, Value idsValue) {
    List<GroupInfo> groupInfoList = new ArrayList<>();
    // Iterates over typeIds. uuids and ids are read at the same index, so they must be at least as
    // long.
    for (int i = 0; i < typeIdsValue.getLength(); i++) {
      if (TYPE_ID_GROUP.equals(getIntegerFromList(typeIdsValue, i))) {
        // The id comes through getIntegerFromList, so a non-numeric id becomes -1.
        groupInfoList.add(new GroupInfo(Long.valueOf(getIntegerFromList(idsValue, i)), getStringFromList(uuidsValue, i)));
      }
    }
    return groupInfoList;
  }

  private void addAdminRoleMapsToGroupInfo(List<GroupInfo> groupInfoList) {
    // Get admin role maps for all groups and set up binding between GroupInfo and admin role map.
    GroupRoleMap[] groupAdminRoleMaps = SpringSecurityContextHelper.runAsAdmin(() ->
        extendedGroupService.getGroupADRoleMap(groupInfoList.stream().map((groupInfo) -> groupInfo.id).toArray(Long[]::new)));
    for (int i = 0; i < groupInfoList.size(); i++) {
      // The returned role maps are taken to be in the same order as the ids passed in.
      groupInfoList.get(i).adminRoleMap = groupAdminRoleMaps[i];
    }
  }

  private Map<Long, String> getAdminGroupIdToUuidMap(List<GroupInfo> groupInfoList) {
    // Retrieve group objects for all administrator groups. We make a single getGroups call on all groups before
    // looking up information on a per-group basis.

    // Get all administrator group IDs, which can have duplicates.
    Long[] allAdminGroupIds = groupInfoList.stream()
        .map((groupInfo) -> groupInfo.adminRoleMap)
        .flatMap((roleMap) -> roleMap.getAllGroupIds().stream())
        .toArray(Long[]::new);

    // Build a map of group ID to group UUID for all groups for which we have group info.
    Group[] allAdminGroups = SpringSecurityContextHelper.runAsAdmin(() -> extendedGroupService.getGroups(allAdminGroupIds));
    // Repeated admin group ids just overwrite the same key. allAdminGroups[i] is read as the group
    // for allAdminGroupIds[i].
    Map<Long, String> groupIdToUuidMap = new HashMap<>(allAdminGroupIds.length);
    for (int i = 0; i < allAdminGroupIds.length; i++) {
      groupIdToUuidMap.put(allAdminGroupIds[i], allAdminGroups[i].getUuid());
    }

    return groupIdToUuidMap;
  }

  /**
   * Return the Integer in the list at I. If an element at I is not a number, i.e. Long or Integer, then -1 is returned.
   * This is a helper with the expectation an element being equivalent to or not being equivalent to a valid id will suffice for the
   * caller.
   */
  private static int getIntegerFromList(Value list, int i) {
    var element = list.getElementAt(i);
    // Unwraps nested Variants until a raw element is reached.
    while (element instanceof Variant) {
      element = ((Variant) element).getRuntimeValue().getValue();
    }
    if (element instanceof Number) {
      return ((Number) element).intValue();
    }
    return -1;
  }

  private static String getStringFromList(Value list, int i) {
    return list.getElementAt(i).toString();
  }
}
