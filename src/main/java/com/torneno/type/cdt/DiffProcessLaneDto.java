/*
 * Typed record of a swimlane. It holds a name, a dimension, a color, a lane-assignment flag, a
 * run-as id and a nested assignment DTO.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * A swimlane of a process model.
 */
public class DiffProcessLaneDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessLaneDto");

  public DiffProcessLaneDto(TypeService typeService) {
    // The names must match the setters' keys. The assignment property is a VARIANT that holds a
    // nested DTO.
    super(typeService, QNAME, "name", Type.STRING, "dimension", Type.INTEGER, "laneColor", Type.STRING,
        "isLaneAssignment", Type.BOOLEAN, "runAs", Type.INTEGER, "assignment", Type.VARIANT);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setDimension(Integer dimension) {
    setProperty("dimension", dimension);
  }

  public void setLaneColor(String laneColor) {
    setProperty("laneColor", laneColor);
  }

  public void setIsLaneAssignment(Boolean isLaneAssignment) {
    setProperty("isLaneAssignment", isLaneAssignment);
  }

  /**
   * Takes a Long for a property declared as Type.INTEGER.
   */
  public void setRunAs(Long runAs) {
    setProperty("runAs", runAs);
  }

  /**
   * Uses the same assignment DTO type that node assignments use.
   */
  public void setAssignment(DiffProcessNodeAssignmentDto assignment) {
    setProperty("assignment", assignment);
  }
}
