/*
 * Converts each node of a process model into a diff DTO, with the nodes sorted by localized name.
 * convertNodes first counts incoming connections across the whole node array. It then passes each
 * node, together with its lane, count and activity class schema, to convertNode. Only nodes whose
 * activity class local id is a supported type get the full field set from
 * convertSupportedNodeFields. That method hands the assignment, form, timer, event, schedule and
 * special-node parts to the injected converters. The remaining helpers derive flags such as the
 * lane-override checkbox, inherited priority and run-as label.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import static com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils.getDodResourceString;
import static com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils.getValueFromLocaleString;
import static com.torneno.designobjectdiffs.functions.processmodel.TechnicalToFriendlyNodeType.isSupportedType;
import static java.util.stream.Collectors.toList;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.designobjectdiffs.converters.processmodel.form.DiffProcessFormConverter;
import com.torneno.suiteapi.process.ActivityClass;
import com.torneno.suiteapi.process.ActivityClassParameter;
import com.torneno.suiteapi.process.ActivityClassSchema;
import com.torneno.suiteapi.process.Assignment;
import com.torneno.suiteapi.process.Connection;
import com.torneno.suiteapi.process.Priority;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.gui.Lane;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessNodeDto;
import com.torneno.type.cdt.DiffProcessNodePriority;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class DiffProcessNodeConverter {

  /**
   * Name of the activity class parameter whose value 1 marks the node as inheriting the process
   * priority.
   */
  private static final String INHERIT_PRIORITY_FLAG = "procInheritsPriority";

  /**
   * Run-as value that selects the initiator label in getRunAs; any other value selects the
   * designer label.
   */
  private static final long PROCESS_INITIATOR = 0;
  /**
   * Activity class local id of the only node kind whose pre-triggers are converted as triggers.
   */
  private static final String START_NODE = "core.0";

  private final DiffActivityClassConverter activityClassConverter;
  private final DiffProcessFormConverter formConverter;
  private final DiffProcessNodeAssignmentConverter assignmentConverter;
  private final DiffProcessNodeTimerConverter timerConverter;
  private final DiffProcessNodeEventConverter eventConverter;
  private final DiffProcessNodeSpecialNodeConverter specialNodeConverter;
  private final DiffProcessNodeScheduleConverter scheduleConverter;
  private final TypeService typeService;
  private final Locale primaryLocale;

  public DiffProcessNodeConverter(
      DiffActivityClassConverter activityClassConverter,
      DiffProcessFormConverter formConverter,
      DiffProcessNodeAssignmentConverter assignmentConverter,
      DiffProcessNodeTimerConverter timerConverter,
      DiffProcessNodeEventConverter eventConverter,
      DiffProcessNodeSpecialNodeConverter specialNodeConverter,
      DiffProcessNodeScheduleConverter scheduleConverter,
      TypeService typeService,
      SiteLocaleSettingsProvider slps
  ) {
    this.activityClassConverter = activityClassConverter;
    this.formConverter = formConverter;
    this.assignmentConverter = assignmentConverter;
    this.timerConverter = timerConverter;
    this.eventConverter = eventConverter;
    this.specialNodeConverter = specialNodeConverter;
    this.scheduleConverter = scheduleConverter;
    this.typeService = typeService;
    this.primaryLocale = slps.get().getPrimaryLocale();
  }

  public List<DiffProcessNodeDto> convertNodes(
      ProcessNode[] nodes,
      Map<ProcessNode, Lane> nodeToLaneMap,
      Map<ProcessNode, ActivityClassSchema> nodeToAcSchemaMap,
      AppianScriptContext context
  ) {
    if (nodes == null) {
      return Collections.emptyList();
    }

    // Counts are taken over the whole array before sorting, so each node gets the number of
    // connections ending on it wherever it sits.
    Map<ProcessNode, Integer> incomingConnectionMap = createNodeToCountIncomingConnectionsMap(nodes);

    Locale userLocale = context.getLocale();
    // The raw nodes are sorted before conversion, by name localized with the user locale and
    // falling back to the primary locale. A lookup that finds no lane or schema yields null, which
    // later code treats as no lane or no schema.
    return Arrays.stream(nodes)
        .filter(Objects::nonNull)
        .sorted((n1, n2) -> {
          String n1Name = getValueFromLocaleString(n1.getFriendlyName(), userLocale, primaryLocale);
          String n2Name = getValueFromLocaleString(n2.getFriendlyName(), userLocale, primaryLocale);
          return n1Name.compareToIgnoreCase(n2Name);
        })
        .map(node -> convertNode(
            node,
            nodeToLaneMap.get(node),
            incomingConnectionMap.get(node),
            nodeToAcSchemaMap.get(node),
            context
        ))
        .collect(toList());
  }

  DiffProcessNodeDto convertNode(
      ProcessNode node,
      Lane lane,
      Integer numIncomingConnections,
      ActivityClassSchema acSchema,
      AppianScriptContext context
  ) {
    if (node == null) {
      return null;
    }

    Locale userLocale = context.getLocale();
    DiffProcessNodeDto nodeDto = new DiffProcessNodeDto(typeService);
    nodeDto.setGuiId(node.getGuiId());
    nodeDto.setUuid(node.getUuid());
    nodeDto.setName(getValueFromLocaleString(node.getFriendlyName(), userLocale, primaryLocale));

    // Unsupported nodes keep only gui id, uuid and name, with the flag false, and none of the
    // other converters run for them.
    if (isSupportedType(node.getActivityClass().getLocalId())) {
      nodeDto.setIsSupportedType(true);
      convertSupportedNodeFields(
          node, lane, numIncomingConnections, acSchema, nodeDto, context);
    } else {
      nodeDto.setIsSupportedType(false);
    }

    return nodeDto;
  }

  private void convertSupportedNodeFields(
      ProcessNode node,
      Lane lane,
      Integer numIncomingConnections,
      ActivityClassSchema acSchema,
      DiffProcessNodeDto nodeDto,
      AppianScriptContext context) {
    Locale userLocale = context.getLocale();
    ActivityClass activityClass = node.getActivityClass();
    String localId = node.getActivityClass().getLocalId();
    // The effective assignment may come from the lane, while the one-to-one flag always comes from
    // the node's own assignment.
    Assignment assignment = assignmentConverter.computeAssignment(node, lane);
    boolean isOneToOneAssignment = assignmentConverter.computeIsOneToOneAssignment(node);

    nodeDto.setDescription(getValueFromLocaleString(node.getDescription(), userLocale, primaryLocale));
    nodeDto.setDisplay(getValueFromLocaleString(node.getDisplay(), userLocale, primaryLocale));
    nodeDto.setLingering(node.isLingering());
    nodeDto.setAllowsBack(node.isAllowsBack());
    nodeDto.setPriority(convertPriority(node.getPriority()));
    nodeDto.setInheritPriority(getProcessNodeInheritPriority(activityClass.getParameters()));
    nodeDto.setActivityClass(activityClassConverter.convertActivityClass(activityClass, context));
    nodeDto.setRunAs(getRunAs(node, userLocale));
    // The DTO stores the inverse of the node's skip-notification flag.
    nodeDto.setShouldNotifyAssignees(!node.isSkipNotification());
    nodeDto.setIsOverrideLaneAssignment(node.isOverrideLaneAssignment());
    nodeDto.setIsOverrideLaneAssignmentChecked(isOverrideLaneAssignmentChecked(node, lane, acSchema));

    // A form is converted only when there is an effective assignment, whether it comes from the
    // node or from the lane.
    if (assignment != null) {
      nodeDto.setForm(formConverter.convertForm(activityClass.getFormConfigMap(), userLocale, hasLocationAcp(node)));
    }

    // The null prefix keeps the resource keys unprefixed. A null assignment still yields a DTO,
    // marked as unassigned.
    nodeDto.setAssignment(assignmentConverter.convertAssignment(assignment, isOneToOneAssignment, null, userLocale));

    nodeDto.setNumIncomingConnections(numIncomingConnections);
    nodeDto.setTimerData(timerConverter.convertTimerData(node));
    nodeDto.setReceiveMessageData(specialNodeConverter.convertReceiveMessageData(node, userLocale));
    nodeDto.setSendMessageData(eventConverter.convertSendMessageData(node, userLocale));
    nodeDto.setRuleData(specialNodeConverter.convertRuleData(node));
    nodeDto.setEventProducers(eventConverter.convertEventProducer(node.getEventProducers(), userLocale));
    nodeDto.setOther(specialNodeConverter.convertOtherData(node, userLocale));
    nodeDto.setEscalations(specialNodeConverter.convertEscalations(node.getEscalations(), context));
    nodeDto.setExceptions(specialNodeConverter.convertEventTriggers(node.getExceptionFlowTriggers(), userLocale));
    nodeDto.setScheduling(scheduleConverter.convertSchedulingData(node));

    // Only the start node gets triggers; for every other node the field stays unset.
    if (localId != null && localId.equals(START_NODE)) {
      nodeDto.setTriggers(specialNodeConverter.convertEventTriggers(node.getPreTriggers(), userLocale));
    }
  }

  /**
   * There are four reasons we will have a true checkbox
   * 1. The node overrides the lane assignment
   * 2. The node has no lane or the lane has no assignment
   * 3. Quick tasks cannot be assigned to unattended lanes
   * 4. The node has a mismatch with the lane's unattended behavior and its schema cannot choose it
   */
  boolean isOverrideLaneAssignmentChecked(ProcessNode node, Lane lane, ActivityClassSchema acSchema) {
    // The operands are checked left to right, so once the lane is null the later helpers are never
    // reached. For example, with the override off and a lane that has an assignment and unattended
    // 1, a non-lingering node whose activity class has unattended 0 and whose schema's unattended
    // is not 2 gives true.
    return node.isOverrideLaneAssignment() ||
        lane == null ||
        !doesLaneHaveAssignment(lane) ||
        isQuickTaskInUnattendedLane(node, lane) ||
        (!isSchemaThatCanChooseUnattended(acSchema) && isMismatchAboutUnattendedBehavior(node, lane));
  }

  /**
   * A null lane-assignment flag counts as no assignment.
   */
  private static boolean doesLaneHaveAssignment(Lane lane) {
    return lane != null &&
        lane.getIsLaneAssignment() != null &&
        lane.getIsLaneAssignment();
  }

  /**
   * Quick tasks are lingering tasks
   *
   * Unattended == 1
   */
  private static boolean isQuickTaskInUnattendedLane(ProcessNode node, Lane lane) {
    // For example, a lingering node in a lane with unattended 1 gives true, while a lane
    // unattended of null or any other value gives false.
    return node.isLingering() &&
        lane != null &&
        lane.getUnattended() != null &&
        lane.getUnattended().longValue() == 1L;
  }

  // A schema with unattended value 2 lets the node choose its unattended behavior
  private static boolean isSchemaThatCanChooseUnattended(ActivityClassSchema acSchema) {
    // A null schema or a null unattended value counts as unable to choose.
    return acSchema != null &&
        acSchema.getUnattended() != null &&
        acSchema.getUnattended().intValue() == 2;
  }

  private static boolean isMismatchAboutUnattendedBehavior(ProcessNode node, Lane lane) {
    // For example, activity class unattended 0 against lane unattended 1 is a mismatch. If either
    // value is null, it is not a mismatch.
    return lane != null &&
        lane.getUnattended() != null &&
        node.getActivityClass() != null && node.getActivityClass().getUnattended() != null &&
        node.getActivityClass().getUnattended().intValue() != lane.getUnattended().intValue();
  }

  Map<ProcessNode, Integer> createNodeToCountIncomingConnectionsMap(ProcessNode[] nodes) {
    // A null or empty array yields an empty map.
    if (nodes == null || nodes.length == 0) {
      return Collections.emptyMap();
    }

    // The first pass counts connections by end gui id. Every connection counts, so two connections
    // from one node to the same end add 2.
    Map<Long, Integer> guiIdToIncomingConnectionsMap = new HashMap<>(nodes.length);
    for (ProcessNode node : nodes) {
      if (node == null || node.getConnections() == null) {
        continue;
      }

      for (Connection connection : node.getConnections()) {
        Long endNodeGuiId = connection.getEndNodeGuiId();
        // merge stores 1 for a new end gui id and adds 1 for each later hit.
        guiIdToIncomingConnectionsMap.merge(endNodeGuiId, 1, Integer::sum);
      }
    }

    // The second pass maps each node to its count. For example, A→B, A→C and C→B give B 2, C 1 and
    // A 0, since a node with no incoming connection defaults to 0.
    Map<ProcessNode, Integer> nodeToIncomingConnectionsMap = new HashMap<>(nodes.length);
    for (ProcessNode node : nodes) {
      if (node == null) {
        continue;
      }

      long guiId = node.getGuiId();
      Integer count = Optional.ofNullable(guiIdToIncomingConnectionsMap.get(guiId)).orElse(0);
      nodeToIncomingConnectionsMap.put(node, count);
    }

    return nodeToIncomingConnectionsMap;
  }

  DiffProcessNodePriority convertPriority(Priority priority) {
    // A null priority yields a null DTO.
    if (priority == null) {
      return null;
    }

    DiffProcessNodePriority priorityDto = new DiffProcessNodePriority(typeService);
    priorityDto.setName(priority.getName());
    priorityDto.setEffectiveId(priority.getEffectiveId());
    priorityDto.setDescription(priority.getDescription());
    priorityDto.setDefault(priority.getDefault());

    return priorityDto;
  }

  /**
   * Only the first parameter with the flag name counts. For example, a value of 1 returns true,
   * while a value of 0 or no such parameter returns false.
   */
  Boolean getProcessNodeInheritPriority(ActivityClassParameter[] activityClassParameters) {
    Optional<ActivityClassParameter> procInheritPriority = Arrays.stream(activityClassParameters)
        .filter(p -> INHERIT_PRIORITY_FLAG.equals(p.getName()))
        .findFirst();

    if (procInheritPriority.isPresent()) {
      // The value is cast to long, so it must hold a Long for the comparison.
      return (long) procInheritPriority.get().getValue() == 1;
    } else {
      return false;
    }
  }

  String getRunAs(ProcessNode node, Locale userLocale) {
    ActivityClass activityClass = node.getActivityClass();

    // Checks the node's own assignment, not the lane's. A node with its own assignment, or without
    // an activity class, gets a null run-as.
    if (node.getAssign() != null || activityClass == null) {
      return null;
    }

    // A runAs of 0 selects the initiator key; any other value selects the designer key.
    String runAsResourceKey = activityClass.getRunAs() == DiffProcessNodeConverter.PROCESS_INITIATOR
        ? "execution.initiator"
        : "execution.designer";
    return getDodResourceString(runAsResourceKey, userLocale);
  }

  private boolean hasLocationAcp(ProcessNode node) {
    // A null node, activity class or custom parameter array all count as having no location
    // parameter.
    if (
        node == null ||
        node.getActivityClass() == null ||
        node.getActivityClass().getCustomParameters() == null
    ) {
      return false;
    }
    // True when any custom parameter has exactly this name. The result tells the form converter
    // whether the location parameter is present.
    return Arrays.stream(node.getActivityClass().getCustomParameters())
        .anyMatch(param -> "task_submit_location_172522ec".equals(param.getName()));
  }

}
