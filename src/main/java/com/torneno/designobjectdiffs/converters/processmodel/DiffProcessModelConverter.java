/*
 * Turns one process model into a diff record (DTO). It copies the model's plain properties and
 * hands nodes, variables, connections, start form, deadline, alerts and lane assignments to
 * injected sub-converters. convertModel first builds two lookup maps from the model: node to lane,
 * and node to activity-class schema. Both maps go to the node converter, and the lane map also
 * goes to the connection converter. Localized texts are resolved in the caller's locale, falling
 * back to the site primary locale captured at construction. Each conversion adds the model's node
 * count to a counter in the script context, which recordDiffMetrics later reads back as
 * complexity.
 */
package com.torneno.designobjectdiffs.converters.processmodel;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.portable.assertions.Preconditions;
import com.torneno.designobjectdiffs.converters.processmodel.form.DiffProcessFormConverter;
import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeAssignmentConverter;
import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeConnectionConverter;
import com.torneno.designobjectdiffs.converters.processmodel.node.DiffProcessNodeConverter;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.designobjectdiffs.functions.framework.DiffMetricsProvider;
import com.torneno.designobjectdiffs.functions.util.SailContextCounter;
import com.torneno.suiteapi.process.ActivityClass;
import com.torneno.suiteapi.process.ActivityClassSchema;
import com.torneno.suiteapi.process.Priority;
import com.torneno.suiteapi.process.ProcessModel;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.gui.Lane;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessLaneDto;
import com.torneno.type.cdt.DiffProcessModelDto;
import com.torneno.type.cdt.DiffProcessModelEmailAttachmentsFolderResult;
import com.torneno.type.refs.FolderRefImpl;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Converter that converts a ProcessModel to a DiffProcessModelDto (CDT).
 */
public final class DiffProcessModelConverter implements DiffMetricsProvider
{
  
  /**
   * The fully qualified class name is the counter key written by convertModel and read by
   * recordDiffMetrics.
   */
  private static final String diffMetricsComplexityKey = DiffProcessModelConverter.class.getName();
  
  private final TypeService typeService;
  private final Locale primaryLocale;
  private final DiffProcessNodeConnectionConverter connectionConverter;
  private final DiffProcessVariableConverter variableConverter;
  private final DiffProcessNodeConverter nodeConverter;
  private final DiffProcessFormConverter formConverter;
  private final DiffProcessDeadlineConverter deadlineConverter;
  private final DiffProcessAlertsConverter alertsConverter;
  private final DiffProcessNodeAssignmentConverter assignmentConverter;

  /**
   * Every collaborator is stored as given. The primary locale is read from the site settings once
   * here, so this instance keeps the locale that was current when it was built.
   */
  public DiffProcessModelConverter(
      final DiffProcessNodeConnectionConverter connectionConverter,
      final DiffProcessVariableConverter variableConverter,
      final DiffProcessNodeConverter nodeConverter, 
      final DiffProcessFormConverter formConverter, 
      final DiffProcessDeadlineConverter deadlineConverter, 
      final DiffProcessAlertsConverter alertsConverter, 
      final DiffProcessNodeAssignmentConverter assignmentConverter,
      final TypeService typeService,
      final SiteLocaleSettingsProvider slps) {
    this.connectionConverter = connectionConverter;
    this.variableConverter = variableConverter;
    this.nodeConverter = nodeConverter;
    this.formConverter = formConverter;
    this.deadlineConverter = deadlineConverter;
    this.alertsConverter = alertsConverter;
    this.typeService = typeService;
    
    //primary locale is used for getting the data from LocaleString values, if the user locale
    //doesn't exist in the LocaleString
    primaryLocale = slps.get().getPrimaryLocale();
    this.assignmentConverter = assignmentConverter;
  }

  public DiffProcessModelDto convertModel(final ProcessModel processModel,
      final EvalPath evalPath, final AppianScriptContext context) {
    // All three checks run before any conversion, so a bad call fails before the context counter
    // is touched.
    Preconditions.checkNotNull(processModel, "Can't convert a null process model");
    Preconditions.checkNotNull(evalPath, "EvalPath is needed to convert a process model");
    Preconditions.checkNotNull(context, "AppianScriptContext is needed to convert a process model");
    // Every localized string below prefers this locale and falls back to primaryLocale.
    final Locale userLocale = context.getLocale();
    
    // Read once and reused for the node conversion, the connection conversion and the node count;
    // it may be null.
    ProcessNode[] nodes = processModel.getProcessNodes();
    // We need to put this into a map now because it will be needed by two different converters.
    final Map<ProcessNode, Lane> nodeToLaneMap = createNodeToLaneMap(processModel);
    // Only the node converter consumes the schema map.
    final Map<ProcessNode, ActivityClassSchema> nodeToAcSchemaMap = createNodeToAcSchemaMap(processModel);
    final DiffProcessModelDto processModelDto = new DiffProcessModelDto(typeService);
    processModelDto.setName(DiffProcessModelConverterUtils.getValueFromLocaleString(processModel.getName(), userLocale, primaryLocale));
    processModelDto.setUuid(processModel.getUuid());
    processModelDto.setDescription(DiffProcessModelConverterUtils.getValueFromLocaleString(processModel.getDescription(), userLocale, primaryLocale));
    processModelDto.setDisplayName(DiffProcessModelConverterUtils.getValueFromLocaleString(processModel.getProcessName(), userLocale, primaryLocale));
    processModelDto.setNodes(nodeConverter.convertNodes(nodes, nodeToLaneMap, nodeToAcSchemaMap, context));
    processModelDto.setVariables(variableConverter.convertVariables(processModel.getVariables(), userLocale));
    processModelDto.setConnections(connectionConverter.convertConnections(nodes, nodeToLaneMap, userLocale));
    processModelDto.setEmailAttachmentsFolder(getEmailAttachmentsFolder(processModel.getEmailAttachmentFolderId()));
    processModelDto.setIsPublicEvents(processModel.getIsPublic());
    // Only an execution environment of exactly 1 sets the flag; every other value gives false.
    processModelDto.setIsElasticScale(
        processModel.getExecutionEnvironment() == 1);
    processModelDto.setLatestVersion(processModel.getLatestVersion());
    processModelDto.setPriority(getPriority(processModel, userLocale));
    processModelDto.setStartForm(formConverter.convertForm(processModel.getFormConfigMap(), userLocale, false));
    processModelDto.setTimezone(getTimezone(processModel, userLocale));
    processModelDto.setDeadline(deadlineConverter.convertDeadline(processModel.getDeadline(), userLocale, true));
    processModelDto.setAlerts(alertsConverter.convertAlerts(processModel.getNtfSettings(), evalPath, context));
    processModelDto.setVersion(processModel.getVersion());
    processModelDto.setId(processModel.getId());
    processModelDto.setParentId(processModel.getFolderId());
    processModelDto.setLanes(createLanes(processModel.getLanes(), userLocale));
    
    // Any action other than 1 or 2 leaves the cleanup delay unset, while the raw action number is
    // still stored. Example: action 2 with an auto-delete delay of 30 stores delay 30 and action
    // 2.
    int cleanupAction = processModel.getCleanupAction();
    // 1 = archive, 2 = delete
    if(cleanupAction == 1) {
   	processModelDto.setCleanupDelay(processModel.getAutoArchiveDelay());
    } else if(cleanupAction == 2) {
    	processModelDto.setCleanupDelay(processModel.getAutoDeleteDelay());
    }
    processModelDto.setCleanupAction(cleanupAction);
    // Stores this model's node count under the class key (0 without a node array);
    // recordDiffMetrics reports it as complexity.
    SailContextCounter.addToCounter(context, diffMetricsComplexityKey, nodes == null ? 0 : nodes.length);
    return processModelDto;
  }

  /**
   * Creates a mapping from ProcessNode to the Lane it's contained in, if it's contained in a lane.
   */
  Map<ProcessNode, Lane> createNodeToLaneMap(final ProcessModel processModel) {
    final ProcessNode[] nodes = processModel.getProcessNodes();
    final Lane[] lanes = processModel.getLanes();
    
    if ((nodes == null) || nodes.length == 0 || lanes == null || lanes.length == 0) {
      return Collections.emptyMap(); // quick return in case either the nodes or lanes are null or empty
    }
    
    // Sized to the node count because each node adds at most one entry.
    final Map<ProcessNode, Lane> nodeToLaneMap = new HashMap<>(nodes.length);
    for (final ProcessNode node : nodes) {
      final Long laneIndex = node.getLane();
      // getLane can return null, or an index outside the lanes array.
      if (laneIndex != null && laneIndex >= 0 && laneIndex < lanes.length) {
        // Example: with 3 lanes, lane index 2 maps the node to lanes[2], while index 3 or -1
        // leaves the node without an entry.
        final Lane laneForNode = lanes[laneIndex.intValue()];
        nodeToLaneMap.put(node, laneForNode);
      }
    }
    return nodeToLaneMap;
  }

  /**
   * Build and return the DOD swimlane dto from the corresponding Appian swimlane
   */
  List<DiffProcessLaneDto> createLanes(Lane[] lanes, Locale userLocale) {
    // Returns a mutable list with one DTO per lane, in array order, or an empty list when there
    // are no lanes.
    List<DiffProcessLaneDto> laneDtos = Lists.newArrayList();
    // A model without a lane array has no lanes, as in createNodeToLaneMap.
    for (int i = 0; lanes != null && i < lanes.length; i++) {
      Lane lane = lanes[i];
      DiffProcessLaneDto laneDto = new DiffProcessLaneDto(typeService);
      laneDto.setName(lane.getLabel());
      laneDto.setDimension(lane.getDimension());
      laneDto.setLaneColor(lane.getColor());
      laneDto.setIsLaneAssignment(lane.getIsLaneAssignment());
      laneDto.setRunAs(lane.getRunAs());
      // The lane's assignment is converted with the lane flag set and the property name "lanes".
      final String propertyName = "lanes";
      final boolean isLane = true;
      laneDto.setAssignment(assignmentConverter.convertAssignment(lane.getAssign(), isLane, propertyName, userLocale));
      laneDtos.add(laneDto);
    }
    return laneDtos;
  }

  /**
   * Determines the proper time zone to display
   */
  String getTimezone(ProcessModel pm, Locale userLocale) {
    String timezone = pm.getTimeZoneId();
    // Without the flag, the stored zone id is returned unchanged. With it, the id becomes the
    // single argument of the localized "condition.overrideTimezone" message.
    if (pm.isUseProcessInitiatorTimeZone()) {
      timezone = DiffProcessModelConverterUtils.getDodResourceString("condition.overrideTimezone", userLocale, timezone);
    }
    return timezone;
  }

  /**
   * Determines the proper priority name to display
   */
  String getPriority(ProcessModel pm, Locale userLocale) {
    Priority priority = pm.getPriority();
    if (priority == null) {
      return null; // don't need to set anything, the cdt's priority property is null
    }
    String name = priority.getName();
    // A mutable priority is shown through the localized "condition.mutablePriority" message with
    // the priority name as its argument; otherwise the plain name is returned.
    if (pm.isMutablePriority()) {
      name = DiffProcessModelConverterUtils.getDodResourceString("condition.mutablePriority", userLocale, name);
    }
    return name;
  }
  
  

  /**
   * A null id gives null, so the DTO carries no folder. Otherwise the id is only wrapped in a
   * folder reference, without reading the folder itself.
   */
  DiffProcessModelEmailAttachmentsFolderResult getEmailAttachmentsFolder(final Long folderId) {
    if (folderId == null) {
      return null;
    }
    DiffProcessModelEmailAttachmentsFolderResult result = new DiffProcessModelEmailAttachmentsFolderResult(typeService);
    result.setFolder(new FolderRefImpl(folderId));
    return result;
  }

  /**
   * Empty when the model has no schemas or no node array. On duplicate schema ids the last one
   * wins. A node whose schema id matches no schema is still added, but maps to null.
   */
  Map<ProcessNode, ActivityClassSchema> createNodeToAcSchemaMap(ProcessModel processModel) {
    final Map<ProcessNode, ActivityClassSchema> nodeToAcSchemaMap = new HashMap<>();
    final ActivityClassSchema[] schemas = processModel.getAcSchemas();
    if (schemas != null && processModel.getProcessNodes() != null) {
      // Schemas are indexed by id first, so each node costs one hash lookup instead of a scan of
      // the schema array.
      final Map<Long, ActivityClassSchema> idToAcSchemaMap = new HashMap<>();
      for (ActivityClassSchema schema : schemas) {
        idToAcSchemaMap.put(schema.getId(), schema);
      }

      for (ProcessNode node : processModel.getProcessNodes()) {
        ActivityClass ac = node.getActivityClass();
        // A node with no activity class gets no entry at all, unlike a node whose schema id is
        // unknown.
        if (ac != null) {
          nodeToAcSchemaMap.put(node, idToAcSchemaMap.get(ac.getAcSchemaId()));
        }
      }
    }
    return nodeToAcSchemaMap;
  }

  @Override
  public void recordDiffMetrics(DiffMetrics metrics, AppianScriptContext context) {
    // Reads the value that convertModel adds node counts to under the same key in this context.
    metrics.complexity = SailContextCounter.getCounterValue(context, diffMetricsComplexityKey);
  }
}
