/*
 * Converts a process node's triggers and escalations into diff DTOs, each built against the shared
 * TypeService. The two public per-node entry points read only the node's first pre-trigger and
 * return null when it is missing or of another kind. convertEventTriggers handles a whole trigger
 * array by choosing a trigger type from the trigger's class, reusing the rule and receive-message
 * methods here and the timer converter for timers, then wrapping each result as a typed value.
 * Escalations pair an optional timer with one action, taken from the event-producer converter or
 * the activity-class converter. Apart from the injected collaborators in final fields, no state is
 * kept between calls.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.portable.cdt.DiffProcessNodeReceiveMessageMessageType;
import com.torneno.core.expr.portable.cdt.DiffProcessNodeTriggerType;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessDeadlineConverter;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils;
import com.torneno.suiteapi.process.ActivityClass;
import com.torneno.suiteapi.process.Escalation;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.events.EventProducer;
import com.torneno.suiteapi.process.events.EventTrigger;
import com.torneno.suiteapi.process.events.MessageEventTrigger;
import com.torneno.suiteapi.process.events.RuleEventTrigger;
import com.torneno.suiteapi.process.events.TimerEventTrigger;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffActivityClassDto;
import com.torneno.type.cdt.DiffProcessNodeConditionDto;
import com.torneno.type.cdt.DiffProcessNodeEscalationDto;
import com.torneno.type.cdt.DiffProcessNodeEventTriggerData;
import com.torneno.type.cdt.DiffProcessNodeOtherDataDto;
import com.torneno.type.cdt.DiffProcessNodeReceiveMessageDataDto;
import com.torneno.type.cdt.DiffProcessNodeReceiveMessageMappingDto;
import com.torneno.type.cdt.DiffProcessNodeReceiveMessageSetup;
import com.torneno.type.cdt.DiffProcessNodeRuleDataDto;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.util.ObjectUtils;

public class DiffProcessNodeSpecialNodeConverter {
  private final TypeService typeService;
  private final DiffActivityClassConverter activityClassConverter;
  private final DiffProcessDeadlineConverter deadlineConverter;
  private final DiffProcessNodeEventConverter eventConverter;
  private final DiffProcessNodeTimerConverter timerConverter;
  private final DiffProcessNodeOtherDataConverter otherDataConverter;

  public DiffProcessNodeSpecialNodeConverter(
      DiffActivityClassConverter activityClassConverter,
      DiffProcessDeadlineConverter deadlineConverter,
      DiffProcessNodeTimerConverter timerConverter,
      DiffProcessNodeEventConverter eventConverter,
      DiffProcessNodeOtherDataConverter otherDataConverter,
      TypeService typeService) {
    this.activityClassConverter = activityClassConverter;
    this.deadlineConverter = deadlineConverter;
    this.typeService = typeService;
    this.timerConverter = timerConverter;
    this.eventConverter = eventConverter;
    this.otherDataConverter = otherDataConverter;
  }

  public DiffProcessNodeReceiveMessageDataDto convertReceiveMessageData(
      ProcessNode node, Locale userLocale) {
    // Only element 0 is inspected, so a message trigger in any later position is ignored and the
    // method returns null.
    EventTrigger[] preTriggers = node.getPreTriggers();
    if (preTriggers.length > 0) {
      EventTrigger trigger = preTriggers[0];

      if (trigger instanceof MessageEventTrigger) {
        return convertReceiveMessageTrigger((MessageEventTrigger) trigger, userLocale);
      }
    }
    return null;
  }

  DiffProcessNodeReceiveMessageDataDto convertReceiveMessageTrigger(
      MessageEventTrigger trigger, Locale userLocale) {
    DiffProcessNodeReceiveMessageDataDto receiveMessageDataDto =
        new DiffProcessNodeReceiveMessageDataDto(typeService);
    // The setup is attached before the outputs are checked, so a trigger with no outputs still
    // yields a DTO that carries its setup and leaves mappings unset rather than empty.
    receiveMessageDataDto.setSetup(convertReceiveMessageSetup(trigger));

    String[] outputs = trigger.getOutputs();
    // Both a null and an empty outputs array end here; only a non-empty array reaches the mapping
    // stream below.
    if (outputs == null || outputs.length == 0) {
      return receiveMessageDataDto;
    }

    // @formatter:off
    receiveMessageDataDto.setMappings(
        Stream.of(outputs)
            .map(rawOutputText -> ParsedOutputExpression.parseOrNull(rawOutputText, userLocale))
            .filter(Objects::nonNull)
            .map(
                parsedOutput -> {
                  // Reached only for outputs that parseOrNull could read; unparseable ones were
                  // filtered out as null, so the mapping list can be shorter than outputs while
                  // keeping their order.
                  DiffProcessNodeReceiveMessageMappingDto mappingDto =
                      new DiffProcessNodeReceiveMessageMappingDto(typeService);
                  mappingDto.setTarget(parsedOutput.target);
                  mappingDto.setOperator(parsedOutput.operator);
                  mappingDto.setExpression(parsedOutput.expression);
                  return mappingDto;
                })
            .collect(Collectors.toList()));
    // @formatter:on
    return receiveMessageDataDto;
  }

  /**
   * Build Receive Message Setup from an Event Trigger
   *
   * @param eventTrigger
   * @return {@link DiffProcessNodeReceiveMessageSetup}
   */
  private DiffProcessNodeReceiveMessageSetup convertReceiveMessageSetup(
      MessageEventTrigger eventTrigger) {
    DiffProcessNodeReceiveMessageSetup diffProcessNodeReceiveMessageSetup =
        new DiffProcessNodeReceiveMessageSetup(typeService);
    diffProcessNodeReceiveMessageSetup.setActiveForLifeOfProcess(
        eventTrigger.getActiveForLifeOfProcess());
    // The message type arrives as a display string and must match one of these three labels
    // exactly; any other value aborts the conversion with an IllegalArgumentException, and a null
    // value makes the string switch throw NullPointerException.
    switch (eventTrigger.getMessageType()) {
      case "Process to Process":
        diffProcessNodeReceiveMessageSetup.setMessageType(
            DiffProcessNodeReceiveMessageMessageType.PROCESS_TO_PROCESS);
        break;
      case "External to Process":
        diffProcessNodeReceiveMessageSetup.setMessageType(
            DiffProcessNodeReceiveMessageMessageType.EXTERNAL_TO_PROCESS);
        break;
      case "Email":
        diffProcessNodeReceiveMessageSetup.setMessageType(
            DiffProcessNodeReceiveMessageMessageType.EMAIL);
        break;
      default:
        throw new IllegalArgumentException(
            "Trigger message type not supported: " + eventTrigger.getClass().getName());
    }
    // Conditions are set here even when the list is empty, unlike the rule and timer conversions,
    // which leave the field unset in that case.
    diffProcessNodeReceiveMessageSetup.setConditions(
        DiffProcessModelConverterUtils.convertNodeConditions(typeService, eventTrigger));
    return diffProcessNodeReceiveMessageSetup;
  }

  public DiffProcessNodeRuleDataDto convertRuleData(ProcessNode node) {
    EventTrigger[] preTriggers = node.getPreTriggers();
    // As with receive messages, only the first pre-trigger counts, and any other kind in that
    // position gives null.
    if (preTriggers.length > 0 && preTriggers[0] instanceof RuleEventTrigger) {
      return convertRuleTrigger(((RuleEventTrigger) preTriggers[0]));
    }
    return null;
  }

  DiffProcessNodeRuleDataDto convertRuleTrigger(RuleEventTrigger trigger) {
    DiffProcessNodeRuleDataDto ruleDataDto = new DiffProcessNodeRuleDataDto(typeService);
    List<DiffProcessNodeConditionDto> conditions =
        DiffProcessModelConverterUtils.convertNodeConditions(typeService, trigger);
    // ObjectUtils.isEmpty is true for both null and an empty list, so a rule trigger without
    // conditions produces a DTO whose conditions field stays unset.
    if (!ObjectUtils.isEmpty(conditions)) {
      ruleDataDto.setConditions(conditions);
    }
    return ruleDataDto;
  }

  /**
   * Pure delegation, kept so callers can reach other-data conversion through this converter.
   */
  DiffProcessNodeOtherDataDto convertOtherData(ProcessNode node, Locale userLocale) {
    return otherDataConverter.convertOtherData(node, userLocale);
  }

  public List<DiffProcessNodeEscalationDto> convertEscalations(
      Escalation[] escalations, AppianScriptContext context) {
    // Only the locale is needed for event producers, while activity-class conversion below
    // receives the whole script context.
    Locale userLocale = context.getLocale();
    List<DiffProcessNodeEscalationDto> escalationDtos = Lists.newArrayList();
    // The level is the 1-based array position, for example escalations[0] becomes level 1 and
    // escalations[2] becomes level 3, so reordering the input changes every level.
    for (int i = 0; i < escalations.length; i++) {
      Escalation escalation = escalations[i];
      DiffProcessNodeEscalationDto escalationDto =
          new DiffProcessNodeEscalationDto(typeService);
      escalationDto.setLevel(i + 1);
      EventTrigger timerTrigger = escalation.getEventTrigger();
      if (timerTrigger != null) {
        escalationDto.setTimerName(timerTrigger.getName());
        escalationDto.setTimerDescription(timerTrigger.getDesc());
        // The cast requires an escalation's trigger to be a TimerEventTrigger; any other trigger
        // type fails here with ClassCastException.
        escalationDto.setTimerData(
            timerConverter.convertTimerTrigger(((TimerEventTrigger) timerTrigger)));
      }
      // An event producer takes precedence over an activity class; when both are null the
      // escalation keeps its level and timer but no action.
      if (escalation.getEventProducer() != null) {
        // The event converter accepts an array, so the single producer is wrapped in a one-element
        // array and only result 0 is used.
        EventProducer[] events = new EventProducer[] {escalation.getEventProducer()};
        escalationDto.setAction(
            eventConverter.convertEventProducer(events, userLocale)
                .get(0).toTypedValue());
      } else if (escalation.getActivityClass() != null) {
        ActivityClass activityClass = escalation.getActivityClass();
        DiffActivityClassDto action =
            activityClassConverter.convertActivityClass(activityClass, context);
        escalationDto.setAction(action.toTypedValue());
      }

      escalationDtos.add(escalationDto);
    }
    return escalationDtos;
  }

  /**
   * Builds a List of DiffProcessNodeEventTriggerData from an array of EventTriggers
   *
   * @param eventTriggers
   * @param userLocale
   * @return {@link List<DiffProcessNodeEventTriggerData>}
   */
  public List<DiffProcessNodeEventTriggerData> convertEventTriggers(
      EventTrigger[] eventTriggers, Locale userLocale) {
    List<DiffProcessNodeEventTriggerData> eventTriggerData = Lists.newArrayList();
    // Null and empty input both give a new empty mutable list, so callers never receive null.
    if (eventTriggers == null || eventTriggers.length == 0) {
      return eventTriggerData;
    }

    for (EventTrigger eventTrigger : eventTriggers) {
      DiffProcessNodeEventTriggerData diffProcessNodeEventTriggerData =
          new DiffProcessNodeEventTriggerData(typeService);
      diffProcessNodeEventTriggerData.setName(eventTrigger.getName());
      diffProcessNodeEventTriggerData.setDescription(eventTrigger.getDesc());
      // The branch sets a trigger-type tag and stores the matching nested DTO as a typed value, so
      // consumers must read the tag to know how to interpret eventTrigger.
      if (eventTrigger instanceof TimerEventTrigger) {
        diffProcessNodeEventTriggerData.setType(DiffProcessNodeTriggerType.TIMER);
        diffProcessNodeEventTriggerData.setEventTrigger(
            timerConverter.convertTimerTrigger((TimerEventTrigger) eventTrigger).toTypedValue());
      } else if (eventTrigger instanceof RuleEventTrigger) {
        diffProcessNodeEventTriggerData.setType(DiffProcessNodeTriggerType.RULE);
        diffProcessNodeEventTriggerData.setEventTrigger(
            convertRuleTrigger((RuleEventTrigger) eventTrigger).toTypedValue());
      } else if (eventTrigger instanceof MessageEventTrigger) {
        diffProcessNodeEventTriggerData.setType(DiffProcessNodeTriggerType.RECEIVE_MESSAGE);
        diffProcessNodeEventTriggerData.setEventTrigger(
            convertReceiveMessageTrigger((MessageEventTrigger) eventTrigger, userLocale)
                .toTypedValue());
      } else {
        // One unsupported trigger aborts the whole call; the partly built list is discarded and
        // nothing is returned.
        throw new IllegalArgumentException(
            "Trigger Type not supported: " + eventTrigger.getClass().getName());
      }
      eventTriggerData.add(diffProcessNodeEventTriggerData);
    }
    return eventTriggerData;
  }
}
