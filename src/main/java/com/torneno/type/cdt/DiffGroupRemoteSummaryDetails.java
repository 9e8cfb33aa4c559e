/*
 * Holds three lists of integers that point into the summary's group and username lists.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A group's member groups, admin groups and admin users, as 1-based indexes into the summary's referenced lists.
 */
public class DiffGroupRemoteSummaryDetails extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffGroupRemoteSummaryDetails");

  public DiffGroupRemoteSummaryDetails(TypeService typeService) {
    super(typeService, QNAME, "memberGroupIndexes", Type.LIST_OF_INTEGER, "adminGroupIndexes", Type.LIST_OF_INTEGER,
        "adminUserIndexes", Type.LIST_OF_INTEGER);
  }

  /**
   * Example: if the summary's referencedGroupUuids is [g1, g2] and this list is [2], the member
   * group is g2. Index 1 is the first entry, not 0.
   */
  public void setMemberGroupIndexes(List<Integer> memberGroupIndexes) {
    setProperty("memberGroupIndexes", memberGroupIndexes);
  }

  public void setAdminGroupIndexes(List<Integer> adminGroupIndexes) {
    setProperty("adminGroupIndexes", adminGroupIndexes);
  }

  public void setAdminUserIndexes(List<Integer> adminUserIndexes) {
    setProperty("adminUserIndexes", adminUserIndexes);
  }
}
