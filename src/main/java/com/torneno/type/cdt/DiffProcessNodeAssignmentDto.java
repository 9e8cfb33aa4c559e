/*
 * Typed record of an assignment. It holds an assigned flag, a method string, a list of assignee
 * DTOs and a one-to-one flag.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * The assignment of a node or lane.
 */
public class DiffProcessNodeAssignmentDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeAssignmentDto");

  public DiffProcessNodeAssignmentDto(TypeService typeService) {
    // The names must match the keys the setters use.
    super(typeService, QNAME, "isAssigned", Type.BOOLEAN, "method", Type.STRING, "assignees", Type.LIST_OF_VARIANT,
        "isOneToOneAssignment", Type.BOOLEAN);
  }

  public void setIsAssigned(Boolean isAssigned) {
    setProperty("isAssigned", isAssigned);
  }

  public void setMethod(String method) {
    setProperty("method", method);
  }

  /**
   * Assignee DTOs are stored in a LIST_OF_VARIANT property, and each one carries its own
   * privilege.
   */
  public void setAssignees(List<DiffProcessNodeAssigneeDto> assignees) {
    setProperty("assignees", assignees);
  }

  public void setIsOneToOneAssignment(Boolean isOneToOneAssignment) {
    setProperty("isOneToOneAssignment", isOneToOneAssignment);
  }
}
