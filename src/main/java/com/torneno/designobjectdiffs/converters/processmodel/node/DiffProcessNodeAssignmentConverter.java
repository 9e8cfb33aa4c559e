/*
 * Turns a process node's task assignment into display DTOs for a design-object diff.
 * computeAssignment picks the effective Assignment from either the node or its lane.
 * computeIsOneToOneAssignment reads the node's own multiple-instance assignee type.
 * convertAssignment builds the DTO and hands each assignee to convertAssignees, which fills its
 * value and privilege through getAssigneeValue and getAssigneePrivilege. Every label is a resource
 * string looked up for the user's locale.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import static com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils.getDodResourceString;

import com.torneno.suiteapi.process.ActivityClass;
import com.torneno.suiteapi.process.Assignment;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.gui.Lane;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.cdt.DiffProcessNodeAssigneeDto;
import com.torneno.type.cdt.DiffProcessNodeAssignmentDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public final class DiffProcessNodeAssignmentConverter {

  /**
   * Compared with the parameter expression of a type 28 assignee to choose between the designer
   * and initiator role labels.
   */
  static final String PROCESS_DESIGNER = "pp!designer";

  private final TypeService typeService;

  public DiffProcessNodeAssignmentConverter(TypeService typeService) {
    this.typeService = typeService;
  }

  /**
   * Computes whether the node's assignment uses the multiple instance assignee type 1.
   */
  public boolean computeIsOneToOneAssignment(ProcessNode node) {
    // Reads the node's own assignment, not the lane's, so a node that takes its lane's assignment
    // is still judged by whatever its own assignment holds.
    Assignment assignment = node.getAssign();
    if (assignment == null) {
      return false;
    }

    Integer multipleInstanceAssigneeType = assignment.getMultipleInstanceAssigneeType();
    return multipleInstanceAssigneeType != null &&
        multipleInstanceAssigneeType.intValue() == 1;
  }

  /**
   * Computes the actual assignment for a node. If the node is not overriding the lane's assignment
   * and the lane has a lane assignment, we will use the lane's assignment. Otherwise, we will use
   * the node's assignment.
   */
  public Assignment computeAssignment(ProcessNode node, Lane lane) {
    // The lane's assignment wins only when all three hold: the node does not override, a lane
    // exists, and the lane flag is TRUE. A null flag counts as false, so the node's own assignment
    // is returned.
    if (!node.isOverrideLaneAssignment() && lane != null && Boolean.TRUE.equals(lane.getIsLaneAssignment())) {
      return lane.getAssign();
    } else {
      return node.getAssign();
    }
  }

  public DiffProcessNodeAssignmentDto convertAssignment(
      Assignment assignment,
      Boolean isOneToOneAssignment,
      String labelPrefix,
      Locale userLocale
  ) {
    DiffProcessNodeAssignmentDto assignmentDto = new DiffProcessNodeAssignmentDto(typeService);

    String methodResourceKey;
    if (assignment == null) {
      assignmentDto.setIsAssigned(false);
      // For a null assignment the assignees are left unset on the DTO, and only the flag and the
      // method label mark it as unassigned.
      methodResourceKey = "assignment.unassigned";
    } else {
      assignmentDto.setIsAssigned(true);
      methodResourceKey = "assignment.assigned";
      assignmentDto.setAssignees(convertAssignees(assignment.getAssignees(), userLocale));
    }

    if (!StringUtils.isEmpty(labelPrefix)) {
      // The prefix namespaces the key. For example, prefix "lane" turns "assignment.assigned" into
      // "lane.assignment.assigned", while a null or empty prefix keeps the bare key.
      methodResourceKey = labelPrefix + "." + methodResourceKey;
    }

    assignmentDto.setMethod(getDodResourceString(methodResourceKey, userLocale));

    // Stored as passed in, whether or not an assignment exists.
    assignmentDto.setIsOneToOneAssignment(isOneToOneAssignment);

    return assignmentDto;
  }

  List<DiffProcessNodeAssigneeDto> convertAssignees(Assignment.Assignee[] assignees, Locale userLocale) {
    // A null array yields an empty list. Null entries inside the array are dropped, and the rest
    // keep their array order.
    if (assignees == null) {
      return Collections.emptyList();
    }

    return Arrays.stream(assignees)
        .filter(Objects::nonNull)
        .map(assignee -> {
          DiffProcessNodeAssigneeDto assigneeDto = new DiffProcessNodeAssigneeDto(typeService);
          assigneeDto.setValue(getAssigneeValue(assignee, userLocale));
          assigneeDto.setPrivilege(getAssigneePrivilege(assignee.getPrivilege(), userLocale));
          return assigneeDto;
        })
        .collect(Collectors.toList());
  }

  TypedValue getAssigneeValue(Assignment.Assignee assignee, Locale userLocale) {
    Long assigneeType = assignee.getType();
    Object assigneeValue;
    // Type 28 and type 29 assignees carry an ActivityClass instead of a plain value. Both are
    // rewritten as string-typed values so the DTO holds text.
    if (assigneeType.longValue() == 28L) {
      assigneeType = AppianTypeLong.STRING;
      ActivityClass ac = (ActivityClass) assignee.getValue();

      // Uses the second parameter's expression. The designer constant picks the designer label,
      // and any other expression, null included, falls back to the initiator label.
      String expression = ac.getParameters()[1].getExpression();
      if (PROCESS_DESIGNER.equals(expression)) {
        assigneeValue = getDodResourceString("role.processDesigner", userLocale);
      } else {
        assigneeValue = getDodResourceString("role.processInitiator", userLocale);
      }
    } else if (assigneeType.longValue() == 29L) {
      assigneeType = AppianTypeLong.STRING;
      ActivityClass ac = (ActivityClass) assignee.getValue();
      // Type 29 shows the first parameter's expression text as it is, with no resource lookup.
      assigneeValue = ac.getParameters()[0].getExpression();
    } else {
      // Every other type keeps its original type id and value unchanged.
      assigneeValue = assignee.getValue();
    }
    return new TypedValue(assigneeType, assigneeValue);
  }

  String getAssigneePrivilege(Long privilege, Locale userLocale) {
    String privilegeResourceKey;
    // Calling equals on the constants lets a null privilege fall through every branch to the none
    // label.
    if (Assignment.PRIVILEGE_REJECT_ONLY.equals(privilege)) {
      privilegeResourceKey = "task.privilege.rejectOnly";
    } else if (Assignment.PRIVILEGE_REASSIGN_WITHIN_POOL.equals(privilege)) {
      privilegeResourceKey = "task.privilege.reassignInPool";
    } else if (Assignment.PRIVILEGE_REASSIGN_TO_ANY.equals(privilege)) {
      privilegeResourceKey = "task.privilege.reassignToAny";
    } else {
      privilegeResourceKey = "task.privilege.none";
    }

    return getDodResourceString(privilegeResourceKey, userLocale);
  }
}
