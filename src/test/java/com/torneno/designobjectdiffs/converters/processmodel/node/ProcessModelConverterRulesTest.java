/*
 * Tests single process model conversion rules by calling converter beans from the shared context
 * directly. The inputs are hand-built ProcessNode, Lane, Schedule, Recurrence, Escalation and
 * ProcessModel objects. The data file is loaded once and one script context is built for all
 * tests. node and lane build minimal inputs, and the tests then change their fields step by step,
 * so the order of the mutations inside a test decides what each assertion checks. Results are
 * compared through the host's printed form of each generated CDT.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.designobjectdiffs.HostTestSupport;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverter;
import com.torneno.host.HostMain;
import com.torneno.suiteapi.common.LocaleString;
import com.torneno.suiteapi.process.ActivityClass;
import com.torneno.suiteapi.process.ActivityClassSchema;
import com.torneno.suiteapi.process.Assignment;
import com.torneno.suiteapi.process.Connection;
import com.torneno.suiteapi.process.Escalation;
import com.torneno.suiteapi.process.Interval;
import com.torneno.suiteapi.process.ProcessModel;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.Recurrence;
import com.torneno.suiteapi.process.RecurringInterval;
import com.torneno.suiteapi.process.events.EventProducer;
import com.torneno.suiteapi.process.events.EventTrigger;
import com.torneno.suiteapi.process.gui.Lane;
import com.torneno.type.GeneratedCdt;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProcessModelConverterRulesTest extends HostTestSupport {
  private static AppianScriptContext scriptContext;

  @BeforeAll
  static void start() throws Exception {
    boot("processmodel-host-data.json");
    // One script context serves every conversion below that needs one.
    scriptContext = AppianScriptContextBuilder.init().build();
  }

  /**
   * Builds a node with one outgoing connection per target id, repeats included. It also gets an
   * activity class with a fixed local id, so code that reads the class does not meet null.
   */
  private static ProcessNode node(long guiId, String name, long... targets) {
    ProcessNode node = new ProcessNode();
    node.guiId = guiId;
    node.friendlyName = new LocaleString(name);
    node.activityClass = new ActivityClass();
    node.activityClass.localId = "not.built.in";
    node.connections = new Connection[targets.length];
    for (int i = 0; i < targets.length; i++) {
      node.connections[i] = new Connection();
      node.connections[i].endNodeGuiId = targets[i];
    }
    return node;
  }

  /**
   * Both arguments may be null. The lane always gets its own empty Assignment, so tests can check
   * which assignment object comes back by identity.
   */
  private static Lane lane(Boolean isLaneAssignment, Long unattended) {
    Lane lane = new Lane();
    lane.isLaneAssignment = isLaneAssignment;
    lane.unattended = unattended;
    lane.assign = new Assignment();
    return lane;
  }

  private static String print(GeneratedCdt cdt) {
    return HostMain.format(cdt.toValue());
  }

  @Test
  void nodesSortByNameIgnoringCaseAndCountIncomingConnections() {
    DiffProcessNodeConverter converter = context.getBean(DiffProcessNodeConverter.class);
    // b points at 2 twice and at itself, a points at 3, and c points nowhere. Counting incoming
    // connections gives b 1 (its self-loop), a 2 (both from b) and c 1 (from a), and the null
    // array entry is skipped.
    ProcessNode b = node(1, "b", 2, 2, 1);
    ProcessNode a = node(2, "A", 3);
    ProcessNode c = node(3, "c");
    Map<ProcessNode, Integer> counts = converter.createNodeToCountIncomingConnectionsMap(new ProcessNode[] {b, a, null, c});
    assertEquals(1, counts.get(b));
    assertEquals(2, counts.get(a));
    assertEquals(1, counts.get(c));
    // convertNodes drops the null and sorts by name ignoring case, so A comes before b. The regex
    // keeps only each printed name.
    assertEquals("{\"A\", \"b\", \"c\"}", converter.convertNodes(new ProcessNode[] {b, null, c, a}, Collections.emptyMap(),
        Collections.emptyMap(), scriptContext).stream().map(n -> print(n).replaceAll(".*name: (\"\\w\").*", "$1"))
        .collect(Collectors.joining(", ", "{", "}")));
  }

  @Test
  void laneOverrideIsCheckedForOverridesMissingLaneAssignmentsAndUnattendedMismatches() {
    DiffProcessNodeConverter converter = context.getBean(DiffProcessNodeConverter.class);
    ProcessNode node = node(1, "n");
    ActivityClassSchema canChoose = new ActivityClassSchema();
    canChoose.unattended = 2;
    // With no lane, or with a lane that is not a lane assignment, the override counts as checked.
    // A lane assignment with unattended 0 on a node whose class keeps its default does not.
    assertTrue(converter.isOverrideLaneAssignmentChecked(node, null, null));
    assertTrue(converter.isOverrideLaneAssignmentChecked(node, lane(false, null), null));
    assertFalse(converter.isOverrideLaneAssignmentChecked(node, lane(true, 0L), null));
    // Once the class's unattended is 1 it no longer matches the lane's 0, so the override counts
    // as checked, unless the schema's unattended is 2, as in canChoose.
    node.activityClass.unattended = 1;
    assertTrue(converter.isOverrideLaneAssignmentChecked(node, lane(true, 0L), null));
    assertFalse(converter.isOverrideLaneAssignmentChecked(node, lane(true, 0L), canChoose));
    // A lingering node counts as checked even when the lane's unattended matches the class.
    node.lingering = true;
    assertTrue(converter.isOverrideLaneAssignmentChecked(node, lane(true, 1L), canChoose));
    node.lingering = false;
    // An explicit override counts as checked for the same matching lane.
    node.overrideLaneAssignment = true;
    assertTrue(converter.isOverrideLaneAssignmentChecked(node, lane(true, 1L), canChoose));
  }

  @Test
  void assignmentComesFromTheLaneUnlessOverriddenAndRunAsOnlyWithoutOwnAssignment() {
    DiffProcessNodeAssignmentConverter assignments = context.getBean(DiffProcessNodeAssignmentConverter.class);
    DiffProcessNodeConverter converter = context.getBean(DiffProcessNodeConverter.class);
    ProcessNode node = node(1, "n");
    node.assign = new Assignment();
    Lane lane = lane(true, null);
    // With a lane assignment and no override, the lane's own Assignment object is returned. A lane
    // whose flag is null leaves the node's own assignment in place, and so does the override flag.
    assertSame(lane.assign, assignments.computeAssignment(node, lane));
    assertSame(node.assign, assignments.computeAssignment(node, lane(null, null)));
    node.overrideLaneAssignment = true;
    assertSame(node.assign, assignments.computeAssignment(node, lane));
    // getRunAs gives null while the node has its own assignment. Without one, it returns a label
    // for the activity class's runAs value: the default gives the initiator label and 1 gives the
    // designer label.
    assertNull(converter.getRunAs(node, java.util.Locale.US));
    node.assign = null;
    assertEquals("Process initiator", converter.getRunAs(node, java.util.Locale.US));
    node.activityClass.runAs = 1;
    assertEquals("Process designer", converter.getRunAs(node, java.util.Locale.US));
  }

  @Test
  void timerDelaysTakeTheFirstUnitAndRecurrencesTheirKindsData() {
    DiffProcessNodeTimerConverter timers = context.getBean(DiffProcessNodeTimerConverter.class);
    com.torneno.suiteapi.process.Schedule schedule = new com.torneno.suiteapi.process.Schedule();
    // With both hours and a minute expression set, the delay uses the minute unit and its
    // expression, so hourInterval 2 is ignored.
    schedule.relativeInterval = new Interval();
    schedule.relativeInterval.hourInterval = 2;
    schedule.relativeInterval.minIntervalExpr = "pv!minutes";
    assertEquals("DiffProcessNodeTimerDelayDto{delayType: \"RELATIVE\", intervalUnit: \"MIN\", expression: \"pv!minutes\"}",
        print(timers.convertTimerSchedule(schedule)));
    schedule.relativeInterval = new Interval();
    // An interval with no unit set throws instead of producing a delay with no unit.
    assertThrows(IllegalArgumentException.class, () -> timers.convertTimerSchedule(schedule));

    Recurrence recurrence = new Recurrence();
    recurrence.recurringInterval = new RecurringInterval();
    // With intervalType 3 the data comes from the monthly part, copying monthInterval 2 and
    // dayOfMonth 15 and leaving every other field null.
    recurrence.recurringInterval.intervalType = 3;
    recurrence.recurringInterval.monthly = new RecurringInterval.Monthly();
    recurrence.recurringInterval.monthly.monthInterval = 2;
    recurrence.recurringInterval.monthly.dayOfMonth = 15;
    assertTrue(print(timers.convertTimerRecurrence(recurrence)).endsWith("intervalType: 3, intervalData: "
        + "DiffProcessNodeTimerMonthlyDto{interval: 2, intervalExpr: null, dayOfMonth: 15, dayOfMonthExpr: null, "
        + "dayOfWeek: null, weekly: null, weekType: null}}"));
    // With intervalType 4 the data comes from the yearly part: weekdayBased becomes weekly true
    // and weekType 1 is copied.
    recurrence.recurringInterval.intervalType = 4;
    recurrence.recurringInterval.yearly = new RecurringInterval.Yearly();
    recurrence.recurringInterval.yearly.month = 6;
    recurrence.recurringInterval.yearly.weekdayBased = true;
    recurrence.recurringInterval.yearly.weekType = 1;
    assertTrue(print(timers.convertTimerRecurrence(recurrence)).endsWith("intervalData: DiffProcessNodeTimerYearlyDto{"
        + "interval: null, intervalExpr: null, month: 6, dayOfWeek: null, weekly: true, weekType: 1}}"));
    // intervalType 9 matches no kind, so intervalData is null while the type itself is still
    // printed.
    recurrence.recurringInterval.intervalType = 9;
    assertTrue(print(timers.convertTimerRecurrence(recurrence)).endsWith("intervalType: 9, intervalData: null}"));
  }

  @Test
  void unknownTriggerKindsFailAndEscalationsAreNumberedWithTheProducerFirst() {
    DiffProcessNodeSpecialNodeConverter special = context.getBean(DiffProcessNodeSpecialNodeConverter.class);
    // A trigger subclass that the converter does not know fails with IllegalArgumentException
    // instead of being skipped.
    assertThrows(IllegalArgumentException.class,
        () -> special.convertEventTriggers(new EventTrigger[] {new EventTrigger() { }}, java.util.Locale.US));
    Escalation both = new Escalation();
    both.eventProducer = new EventProducer();
    both.eventProducer.name = "message";
    both.activityClass = new ActivityClass();
    // Escalations are numbered from 1 in array order. The empty escalation keeps every field null,
    // and the one with both an event producer and an activity class takes its action from the
    // producer.
    assertEquals("{DiffProcessNodeEscalationDto{level: 1, timerName: null, timerDescription: null, timerData: null, action: null}, "
            + "DiffProcessNodeEscalationDto{level: 2, timerName: null, timerDescription: null, timerData: null, action: "
            + "DiffProcessNodeEventProducerDto{name: \"message\", messageType: null, destination: null, properties: null}}}",
        special.convertEscalations(new Escalation[] {new Escalation(), both}, scriptContext).stream()
            .map(ProcessModelConverterRulesTest::print).collect(Collectors.joining(", ", "{", "}")));
  }

  @Test
  void cleanupDelayFollowsTheCleanupAction() {
    DiffProcessModelConverter models = context.getBean(DiffProcessModelConverter.class);
    ProcessModel model = new ProcessModel();
    // cleanupAction 2 takes the delete delay of 30 rather than the archive delay of 7, while
    // cleanupAction 3 gives no delay at all.
    model.autoArchiveDelay = 7;
    model.autoDeleteDelay = 30;
    model.cleanupAction = 2;
    assertTrue(print(models.convertModel(model, EvalPath.init(), scriptContext)).endsWith("cleanupDelay: 30, cleanupAction: 2}"));
    model.cleanupAction = 3;
    assertTrue(print(models.convertModel(model, EvalPath.init(), scriptContext)).endsWith("cleanupDelay: null, cleanupAction: 3}"));
  }
}
