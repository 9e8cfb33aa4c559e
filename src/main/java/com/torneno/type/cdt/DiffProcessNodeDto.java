/*
 * Collects every setting of one process-model node into a generated record. The constructor
 * declares twenty-eight name-and-type pairs, and each has exactly one setter that writes it under
 * the identical string key; there are no getters. A new setting therefore needs both a pair here
 * and a setter with the same key. Nested settings are other Diff records stored in properties
 * declared VARIANT, and lists of them go in properties declared LIST_OF_VARIANT, so the record
 * types appear only in the setter signatures.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A node of a process model.
 */
public class DiffProcessNodeDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeDto");

  /**
   * The arguments after QNAME alternate between a property name and its Type, so entries are added
   * and removed in pairs and keep that order.
   */
  public DiffProcessNodeDto(TypeService typeService) {
    super(typeService, QNAME, "guiId", Type.INTEGER, "uuid", Type.STRING, "name", Type.STRING,
        "isSupportedType", Type.BOOLEAN, "description", Type.STRING, "display", Type.STRING,
        "lingering", Type.BOOLEAN, "allowsBack", Type.BOOLEAN, "priority", Type.VARIANT,
        "inheritPriority", Type.BOOLEAN, "activityClass", Type.VARIANT, "runAs", Type.STRING,
        "shouldNotifyAssignees", Type.BOOLEAN, "isOverrideLaneAssignment", Type.BOOLEAN,
        "isOverrideLaneAssignmentChecked", Type.BOOLEAN, "form", Type.VARIANT, "assignment", Type.VARIANT,
        "numIncomingConnections", Type.INTEGER, "timerData", Type.VARIANT, "receiveMessageData", Type.VARIANT,
        "sendMessageData", Type.VARIANT, "ruleData", Type.VARIANT, "eventProducers", Type.LIST_OF_VARIANT,
        "other", Type.VARIANT, "escalations", Type.LIST_OF_VARIANT, "exceptions", Type.LIST_OF_VARIANT,
        "scheduling", Type.VARIANT, "triggers", Type.LIST_OF_VARIANT);
  }

  public void setGuiId(Long guiId) {
    setProperty("guiId", guiId);
  }

  public void setUuid(String uuid) {
    setProperty("uuid", uuid);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setIsSupportedType(Boolean isSupportedType) {
    setProperty("isSupportedType", isSupportedType);
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }

  public void setDisplay(String display) {
    setProperty("display", display);
  }

  public void setLingering(Boolean lingering) {
    setProperty("lingering", lingering);
  }

  public void setAllowsBack(Boolean allowsBack) {
    setProperty("allowsBack", allowsBack);
  }

  /**
   * priority is declared VARIANT, so it holds the whole DiffProcessNodePriority record rather than
   * a number.
   */
  public void setPriority(DiffProcessNodePriority priority) {
    setProperty("priority", priority);
  }

  public void setInheritPriority(Boolean inheritPriority) {
    setProperty("inheritPriority", inheritPriority);
  }

  public void setActivityClass(DiffActivityClassDto activityClass) {
    setProperty("activityClass", activityClass);
  }

  public void setRunAs(String runAs) {
    setProperty("runAs", runAs);
  }

  public void setShouldNotifyAssignees(Boolean shouldNotifyAssignees) {
    setProperty("shouldNotifyAssignees", shouldNotifyAssignees);
  }

  /**
   * isOverrideLaneAssignment and isOverrideLaneAssignmentChecked are separate properties, and
   * setting one leaves the other as it was.
   */
  public void setIsOverrideLaneAssignment(Boolean isOverrideLaneAssignment) {
    setProperty("isOverrideLaneAssignment", isOverrideLaneAssignment);
  }

  public void setIsOverrideLaneAssignmentChecked(Boolean isOverrideLaneAssignmentChecked) {
    setProperty("isOverrideLaneAssignmentChecked", isOverrideLaneAssignmentChecked);
  }

  public void setForm(DiffProcessFormDto form) {
    setProperty("form", form);
  }

  public void setAssignment(DiffProcessNodeAssignmentDto assignment) {
    setProperty("assignment", assignment);
  }

  /**
   * The count is stored as given; nothing here derives it from connection records.
   */
  public void setNumIncomingConnections(Integer numIncomingConnections) {
    setProperty("numIncomingConnections", numIncomingConnections);
  }

  /**
   * timerData and scheduling both take a DiffProcessNodeTimerDataDto, but they are distinct
   * properties with separate setters.
   */
  public void setTimerData(DiffProcessNodeTimerDataDto timerData) {
    setProperty("timerData", timerData);
  }

  public void setReceiveMessageData(DiffProcessNodeReceiveMessageDataDto receiveMessageData) {
    setProperty("receiveMessageData", receiveMessageData);
  }

  /**
   * sendMessageData takes the same DiffProcessNodeEventProducerDto type that eventProducers lists,
   * here as a single value in a VARIANT property.
   */
  public void setSendMessageData(DiffProcessNodeEventProducerDto sendMessageData) {
    setProperty("sendMessageData", sendMessageData);
  }

  public void setRuleData(DiffProcessNodeRuleDataDto ruleData) {
    setProperty("ruleData", ruleData);
  }

  public void setEventProducers(List<DiffProcessNodeEventProducerDto> eventProducers) {
    setProperty("eventProducers", eventProducers);
  }

  public void setOther(DiffProcessNodeOtherDataDto other) {
    setProperty("other", other);
  }

  public void setEscalations(List<DiffProcessNodeEscalationDto> escalations) {
    setProperty("escalations", escalations);
  }

  /**
   * exceptions and triggers are both lists of DiffProcessNodeEventTriggerData, kept in separate
   * LIST_OF_VARIANT properties.
   */
  public void setExceptions(List<DiffProcessNodeEventTriggerData> exceptions) {
    setProperty("exceptions", exceptions);
  }

  public void setScheduling(DiffProcessNodeTimerDataDto scheduling) {
    setProperty("scheduling", scheduling);
  }

  public void setTriggers(List<DiffProcessNodeEventTriggerData> triggers) {
    setProperty("triggers", triggers);
  }
}
