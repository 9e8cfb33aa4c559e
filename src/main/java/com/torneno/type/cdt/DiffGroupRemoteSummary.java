/*
 * Groups a summary's referenced group UUIDs and usernames with a map of details per group. The
 * details point back into the two lists by position. The lists are plain string lists, and the map
 * is passed in as a TypedValue declared as Type.MAP.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * The groups and usernames a group summary refers to, and each summarized group's details by group UUID.
 */
public class DiffGroupRemoteSummary extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffGroupRemoteSummary");

  public DiffGroupRemoteSummary(TypeService typeService) {
    super(typeService, QNAME, "referencedGroupUuids", Type.LIST_OF_STRING, "referencedUsernames", Type.LIST_OF_STRING,
        "groupUuidToDetailsMap", Type.MAP);
  }

  /**
   * Order matters: the details refer to entries of this list by 1-based position, so reordering it
   * changes which groups they name.
   */
  public void setReferencedGroupUuids(List<String> referencedGroupUuids) {
    setProperty("referencedGroupUuids", referencedGroupUuids);
  }

  /**
   * Admin user indexes in the details point into this list by 1-based position.
   */
  public void setReferencedUsernames(List<String> referencedUsernames) {
    setProperty("referencedUsernames", referencedUsernames);
  }

  /**
   * The map arrives already wrapped as a TypedValue rather than as a Java Map.
   */
  public void setGroupUuidToDetailsMap(TypedValue groupUuidToDetailsMap) {
    setProperty("groupUuidToDetailsMap", groupUuidToDetailsMap);
  }
}
