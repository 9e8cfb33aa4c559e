/*
 * Exposes an expression function that decides whether a group's local state differs from its
 * remote state. It takes six list arguments: member group UUIDs, admin group UUIDs and admin
 * usernames, first for the local side and then for the remote side. getStringSetFromValue turns
 * each argument into a string set, and each side's three sets are wrapped in a GroupTransportInfo
 * adapter. GroupTransportInfo.isGroupChanged then compares the two sides, and its answer is
 * returned as a boolean Value. Invalid-group and privilege failures are reported as unchanged.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.ix.data.GroupTransportInfo;
import com.torneno.suiteapi.common.exceptions.InvalidGroupException;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IsLocalGroupChangedVersusRemote extends Function {
  /**
   * Identifier of this function in the SYS domain.
   */
  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_isLocalGroupChangedVersusRemote");

  /**
   * The order of these keywords fixes the argument positions: eval reads indexes 0 to 2 as the
   * local side and 3 to 5 as the remote side, so reordering this array changes the meaning of the
   * inputs.
   */
  private static final String[] KEYWORDS = {
      "localMemberGroupUuids", "localAdminGroupUuids", "localAdminUsernames",
      "remoteMemberGroupUuids", "remoteAdminGroupUuids", "remoteAdminUsernames"};

  public IsLocalGroupChangedVersusRemote() {
    setKeywords(KEYWORDS);
  }

  /**
   * Holds the three sets exactly as passed in, without copying, so each getter returns the set
   * built in eval.
   */
  private static class GroupTransportInfoFromStrings implements GroupTransportInfo {
    private final Set<String> memberGroupUuids;
    private final Set<String> adminGroupUuids;
    private final Set<String> adminUsernames;

    public GroupTransportInfoFromStrings(Set<String> memberGroupUuids, Set<String> adminGroupUuids,
        Set<String> adminUsernames) {
      this.memberGroupUuids = memberGroupUuids;
      this.adminGroupUuids = adminGroupUuids;
      this.adminUsernames = adminUsernames;
    }

    @Override
    public Set<String> getMemberGroupUuids() {
      return memberGroupUuids;
    }

    @Override
    public Set<String> getAdminGroupUuids() {
      return adminGroupUuids;
    }

    @Override
    public Set<String> getAdminUsernames() {
      return adminUsernames;
    }
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // Requires exactly six arguments, the length of KEYWORDS.
    check(value, KEYWORDS.length, KEYWORDS.length);

    Set<String> localMemberGroupUuids = getStringSetFromValue(value[0], context);
    Set<String> localAdminGroupUuids = getStringSetFromValue(value[1], context);
    Set<String> localAdminUsernames = getStringSetFromValue(value[2], context);
    GroupTransportInfoFromStrings localGroupSummary =
        new GroupTransportInfoFromStrings(localMemberGroupUuids, localAdminGroupUuids, localAdminUsernames);

    Set<String> remoteMemberGroupUuids = getStringSetFromValue(value[3], context);
    Set<String> remoteAdminGroupUuids = getStringSetFromValue(value[4], context);
    Set<String> remoteAdminUsernames = getStringSetFromValue(value[5], context);
    GroupTransportInfoFromStrings remoteGroupSummary =
        new GroupTransportInfoFromStrings(remoteMemberGroupUuids, remoteAdminGroupUuids, remoteAdminUsernames);

    boolean isChanged;
    
    try {
      // The remote summary is passed first and the local summary second, so the argument order of
      // isGroupChanged must be kept.
      isChanged = GroupTransportInfo.isGroupChanged(remoteGroupSummary, localGroupSummary);
    }
    catch (InvalidGroupException | PrivilegeException e) {
      // A comparison that fails with either exception gives false, so the caller sees "not
      // changed" rather than an error.
      isChanged = false;
    }

    return isChanged ? Value.TRUE : Value.FALSE;
  }

  private Set<String> getStringSetFromValue(Value value, AppianScriptContext context) {
    // Unwraps the runtime value before the null and length checks; a null or empty input yields an
    // immutable empty set.
    value = value.getRuntimeValue();
    if (value.isNull() || value.getLength() == 0) {
      return Collections.emptySet();
    }

    // Lists of other types are cast to a string list using the session. Duplicates collapse in the
    // HashSet, so ["a","a","b"] becomes {"a","b"}.
    if (value.getType() != Type.LIST_OF_STRING) {
      value = Type.LIST_OF_STRING.cast(value, context.getSession());
    }

    return new HashSet<>(Arrays.asList((String[]) value.getValue()));
  }
}
