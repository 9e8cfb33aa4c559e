/*
 * Top-level typed record of a process model version for the diff. The constructor declares 22
 * properties, and each setter writes one of them. Nodes, variables, connections and lanes are
 * lists of nested DTOs, and the start form, deadline, alerts and email attachments folder are
 * single nested DTOs. Scalar settings such as priority, timezone, version and cleanup values are
 * plain strings or numbers.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A process model version as the diff shows it.
 */
public class DiffProcessModelDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessModelDto");

  public DiffProcessModelDto(TypeService typeService) {
    // Twenty-two name/type pairs. Each name must match the key its setter passes to setProperty,
    // or that setter writes an undeclared key.
    super(typeService, QNAME, "name", Type.STRING, "uuid", Type.STRING, "description", Type.STRING,
        "displayName", Type.STRING, "nodes", Type.LIST_OF_VARIANT, "variables", Type.LIST_OF_VARIANT,
        "connections", Type.LIST_OF_VARIANT, "emailAttachmentsFolder", Type.VARIANT, "isPublicEvents", Type.BOOLEAN,
        "isElasticScale", Type.BOOLEAN, "latestVersion", Type.STRING, "priority", Type.STRING,
        "startForm", Type.VARIANT, "timezone", Type.STRING, "deadline", Type.VARIANT, "alerts", Type.VARIANT,
        "version", Type.STRING, "id", Type.INTEGER, "parentId", Type.INTEGER, "lanes", Type.LIST_OF_VARIANT,
        "cleanupDelay", Type.INTEGER, "cleanupAction", Type.INTEGER);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setUuid(String uuid) {
    setProperty("uuid", uuid);
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }

  public void setDisplayName(String displayName) {
    setProperty("displayName", displayName);
  }

  /**
   * Node DTOs are stored in a LIST_OF_VARIANT property, as are the variables, connections and
   * lanes.
   */
  public void setNodes(List<DiffProcessNodeDto> nodes) {
    setProperty("nodes", nodes);
  }

  public void setVariables(List<DiffProcessVariableDto> variables) {
    setProperty("variables", variables);
  }

  public void setConnections(List<DiffProcessNodeConnectionDto> connections) {
    setProperty("connections", connections);
  }

  /**
   * The folder is wrapped in its own result DTO, which is stored in a VARIANT property.
   */
  public void setEmailAttachmentsFolder(DiffProcessModelEmailAttachmentsFolderResult emailAttachmentsFolder) {
    setProperty("emailAttachmentsFolder", emailAttachmentsFolder);
  }

  public void setIsPublicEvents(Boolean isPublicEvents) {
    setProperty("isPublicEvents", isPublicEvents);
  }

  public void setIsElasticScale(Boolean isElasticScale) {
    setProperty("isElasticScale", isElasticScale);
  }

  /**
   * Both latestVersion and version are kept as strings, not numbers.
   */
  public void setLatestVersion(String latestVersion) {
    setProperty("latestVersion", latestVersion);
  }

  public void setPriority(String priority) {
    setProperty("priority", priority);
  }

  /**
   * Like the deadline and alerts, the start form is a nested DTO held in a VARIANT property.
   */
  public void setStartForm(DiffProcessFormDto startForm) {
    setProperty("startForm", startForm);
  }

  public void setTimezone(String timezone) {
    setProperty("timezone", timezone);
  }

  public void setDeadline(DiffProcessDeadlineDto deadline) {
    setProperty("deadline", deadline);
  }

  public void setAlerts(DiffProcessAlertsDto alerts) {
    setProperty("alerts", alerts);
  }

  public void setVersion(String version) {
    setProperty("version", version);
  }

  /**
   * The id and parentId setters take a Long for a property declared as Type.INTEGER.
   */
  public void setId(Long id) {
    setProperty("id", id);
  }

  public void setParentId(Long parentId) {
    setProperty("parentId", parentId);
  }

  public void setLanes(List<DiffProcessLaneDto> lanes) {
    setProperty("lanes", lanes);
  }

  /**
   * The cleanup delay and cleanup action are boxed Integers, so the signature also admits null.
   */
  public void setCleanupDelay(Integer cleanupDelay) {
    setProperty("cleanupDelay", cleanupDelay);
  }

  public void setCleanupAction(Integer cleanupAction) {
    setProperty("cleanupAction", cleanupAction);
  }
}
