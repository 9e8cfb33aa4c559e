/*
 * Tests the process-model functions against processmodel-host-data.json, which provides pm-order,
 * pm-draft, pm-new and pm-claims. pm-none is unknown. Covered are the latest and named version
 * diff objects, the conversion of node inputs and variables, the email sender and node-type
 * lookups, and the loader bean taken from the Spring context. Most checks use assertContainsAll,
 * which needs each fragment to appear verbatim in the printed object. Renaming or reordering
 * printed fields therefore breaks these tests, even when the data is unchanged.
 */
package com.torneno.designobjectdiffs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.connectedenvironments.EnvironmentException;
import com.torneno.process.design.documentation.ConnectedEnvironmentProcessModelLoader;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.process.ProcessModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProcessModelTest extends HostTestSupport {

  @BeforeAll
  static void start() throws Exception {
    boot("processmodel-host-data.json");
  }

  private static void assertContainsAll(String text, String... parts) {
    for (String part : parts) {
      // Each fragment is checked separately, and the supplier builds the failure message only on
      // failure, naming the missing fragment along with the full text.
      assertTrue(text.contains(part), () -> part + " not in " + text);
    }
  }

  @Test
  void latestVersionGivesTheWholeDiffDto() throws Exception {
    // The fragments follow one pass through the printed diff of pm-order's latest version: the
    // header, priority, start form, deadline, alerts, variables, lane, nodes, triggers, an
    // unsupported legacy node (isSupportedType false), the connections and the cleanup settings.
    // Quotes inside the start form definition appear doubled in the printed text.
    assertContainsAll(print("dod_fwk_asGetObjectFn(dod_getprocessmodellatestversion(\"pm-order\"))"),
        "DiffProcessModelDto{name: \"Order Approval\", uuid: \"pm-order\"",
        "latestVersion: \"2\", priority: \"High (can be changed while running)\"",
        "startForm: DiffProcessFormDto{type: \"Expression\", isDeprecated: false, isExpression: true, "
            + "definition: \"a!formLayout(label: \"\"New order\"\")\"",
        "deadline: DiffProcessDeadlineDto{isEnabled: true, definition: \"The process is due after\", expression: \"3 days\"}",
        "alertRecipients: {\"Process initiators\", \"Recipients from an expression\", \"Users and groups\"}, "
            + "expression: \"pv!manager\", usersAndGroups: {\"jane.roe\", DiffSensitiveNameData{name: \"Managers\"",
        "DiffProcessVariableDto{name: \"items\", expression: \"\", isHidden: true, isMultiple: true",
        "DiffProcessLaneDto{name: \"Managers\", dimension: 300, laneColor: \"#3366cc\", isLaneAssignment: true, runAs: 0, "
            + "assignment: DiffProcessNodeAssignmentDto{isAssigned: true, method: \"Lane assigned to\"",
        // the user task: assignment, form, escalations, exception flow
        "assignees: {DiffProcessNodeAssigneeDto{value: \"john.doe\", privilege: \"Can reassign within the assignees\"}, "
            + "DiffProcessNodeAssigneeDto{value: \"Process designer\", privilege: \"Can reject only\"}, "
            + "DiffProcessNodeAssigneeDto{value: \"pv!reviewers\", privilege: \"Cannot reassign or reject\"}}, isOneToOneAssignment: true}",
        "interfaceUuid: \"if-review\", interfaceRuleInputs: {DiffProcessFormRuleInputDto{name: \"order\", description: null, "
            + "typeName: \"Integer\", value: \"orderId\"}}, allowInProgressSave: true, captureLocationOnSubmission: true}",
        "{target: \"pv!items\", operator: \"is stored at index 2 of\", expression: \"ac!item\", isCustom: false}",
        "expression: \"SubmissionLocation\", isCustom: true}",
        "DiffProcessNodeEscalationDto{level: 1, timerName: \"Late\"",
        "action: DiffProcessNodeEventProducerDto{name: \"Tell manager\"",
        "level: 2, timerName: \"Every hour\"",
        "intervalData: DiffProcessNodeTimerIntervalDto{hourly: true, interval: 1, intervalExpr: null}}, conditions: null}, "
            + "action: DiffActivityClassDto{localId: \"core.148\"",
        "exceptions: {DiffProcessNodeEventTriggerData{name: \"Timeout\", description: null, type: \"TIMER\"",
        // the send-message node, the receive-message node, the scheduled script task
        "sendMessageData: DiffProcessNodeEventProducerDto{name: \"To warehouse\", messageType: \"Process to Process\", "
            + "destination: \"pm!warehouse\", properties: {DiffProcessNodeReceiveMessageMappingDto{target: \"orderId\", "
            + "operator: \"is stored as\", expression: \"pv!orderId\"}, DiffProcessNodeReceiveMessageMappingDto{target: "
            + "\"itemCount\", operator: \"is added to\", expression: \"1\"}}}",
        "receiveMessageData: DiffProcessNodeReceiveMessageDataDto{setup: DiffProcessNodeReceiveMessageSetup{messageType: "
            + "\"PROCESS_TO_PROCESS\", activeForLifeOfProcess: true",
        "{target: \"pv!log\", operator: \"is appended to\", expression: \"ac!note\"}",
        "other: DiffProcessNodeOtherDataDto{multipleInstances: \"Instances run all at once\", instanceCount: \"count(pv!items)\", "
            + "deletePreviousInstances: true, refreshDefaults: false}, escalations: {}, exceptions: {}, scheduling: "
            + "DiffProcessNodeTimerDataDto{delay: DiffProcessNodeTimerDelayDto{delayType: \"RELATIVE\", intervalUnit: \"MIN\", "
            + "expression: \"30\"}",
        "intervalData: DiffProcessNodeTimerWeeklyDto{interval: 1, intervalExpr: null, daysOfWeek: {2, 4}}",
        // the start node's triggers: rule, timer and message
        "triggers: {DiffProcessNodeEventTriggerData{name: \"New order\", description: \"An order arrives\", type: \"RULE\"",
        "type: \"TIMER\", eventTrigger: DiffProcessNodeTimerDataDto{delay: DiffProcessNodeTimerDelayDto{delayType: \"RELATIVE\", "
            + "intervalUnit: \"HOUR\", expression: \"1\"}, recurrence: DiffProcessNodeTimerRecurrenceDto{timeZone: \"UTC\"",
        "type: \"RECEIVE_MESSAGE\", eventTrigger: DiffProcessNodeReceiveMessageDataDto{setup: DiffProcessNodeReceiveMessageSetup{"
            + "messageType: \"EXTERNAL_TO_PROCESS\"",
        "DiffProcessNodeDto{guiId: 8, uuid: \"n-old\", name: \"Legacy step\", isSupportedType: false, description: null",
        "startNodeName: \"Review Order\", startNodeLocalId: \"core.176\", endNodes: {DiffProcessNodeConnectionEndNodeDto{name: "
            + "\"End\", isChained: true}, DiffProcessNodeConnectionEndNodeDto{name: \"Notify Warehouse\", isChained: false}}, "
            + "lane: \"Managers\"}",
        "cleanupDelay: 7, cleanupAction: 1}");
    // the newest published version under a draft, its start form written by the designer (generated comment, rule!)
    assertContainsAll(print("dod_getprocessmodellatestversion(\"pm-draft\")"),
        "name: \"Refunds\"", "version: \"1\"", "latestVersion: \"2\"",
        "startForm: DiffProcessFormDto{type: \"Interface\"",
        "interfaceUuid: \"if-review\", interfaceRuleInputs: {DiffProcessFormRuleInputDto{name: \"order\", description: "
            + "\"The order\", typeName: \"Integer\", value: \"pv!id\"}}");
    // pm-new gives null here instead of an error.
    assertEquals("null", print("dod_getprocessmodellatestversion(\"pm-new\")"));
    // An unknown id throws, and the not-found text is carried by the exception's cause, not by the
    // exception itself.
    AppianRuntimeException unknown = assertThrows(AppianRuntimeException.class,
        () -> eval("dod_getprocessmodellatestversion(\"pm-none\")"));
    assertEquals("No object with id or uuid pm-none", unknown.getCause().getMessage());
  }

  @Test
  void namedVersionIsConvertedAndItsFormMappedFromTheExpression() throws Exception {
    // A named version reports its own version alongside latestVersion "2". Its rule input has a
    // description, which the latest version's fragment above shows as null.
    assertContainsAll(print("dod_fwk_asGetObjectFn(dod_getprocessmodelversion(\"pm-order\", 1))"),
        "version: \"1\"", "latestVersion: \"2\"",
        "interfaceUuid: \"if-review\", interfaceRuleInputs: {DiffProcessFormRuleInputDto{name: \"order\", description: "
            + "\"The order\", typeName: \"Integer\", value: \"orderId\"}}");
    // The version may be given as text. Version 2 of pm-draft is the draft, named "Refunds
    // (draft)", while the latest published version is "Refunds".
    assertContainsAll(print("dod_getprocessmodelversion(\"pm-draft\", \"2\")"), "name: \"Refunds (draft)\"");
    // A version the model lacks gives null, while an unknown model still throws, as the line below
    // checks.
    assertEquals("null", print("dod_getprocessmodelversion(\"pm-order\", \"7\")"));
    // a model whose node array is null
    assertContainsAll(print("dod_getprocessmodelversion(\"pm-new\", \"1\")"), "nodes: {}, variables: {}, connections: {}");
    assertThrows(AppianRuntimeException.class, () -> eval("dod_getprocessmodelversion(\"pm-none\", \"1\")"));
  }

  @Test
  void cdtListAndVariantValuesOfNodeInputsAndVariables() throws Exception {
    // CDT inputs given as expressions print as bracketed text: list items are joined with "; ", a
    // nested CDT gets its own brackets, and an empty field prints as "age=". Values given as data
    // print as typed objects, such as Claim{...}.
    assertContainsAll(print("dod_getprocessmodelversion(\"pm-claims\", \"1\")"),
        "value: \"[title=pv!title, flags=true; false, address=[street=pv!street, city=Oslo]]\"",
        "value: Claim{title: \"Storm\", flags: {false}, address: Address{street: \"Pier 4\", city: \"Bergen\"}}",
        "typeName: \"List of Any Type\", isMultiple: true, isRequired: false, isHiddenFromDesigner: null, isInputToAC: null, "
            + "expression: null, value: {DiffActivityClassParameterDto{name: \"Street\", localId: \"street\", typeId: 3",
        "value: \"[name=pv!name, age=]\"",
        "value: {Claim{title: \"Hail\", flags: {true}, address: Address{street: \"Elm St\", city: \"Bergen\"}}}",
        "typeName: \"List of Data Store Entity\", value: {\"60@ent-1\"}",
        "typeName: \"User or Group\", value: john.doe",
        "typeName: \"List of Decimal\", value: {1.0, 2.5}",
        "typeName: \"Task (urn:acme:claims)\", value: Task{title: \"Fix roof\", assignee: jane.roe, reviewers: {10, \"john.doe\"}}",
        // a model whose lane array is null
        "lanes: {}");
  }

  @Test
  void emailSenderFromValue() throws Exception {
    // Only recognised option values map to a label, so "sales" gives null.
    assertEquals("\"No-reply address\"", print("dod_pm_node_getEmailSenderFromValue(\"noreply\")"));
    assertEquals("\"Custom sender\"", print("dod_pm_node_getEmailSenderFromValue(\"customSenderOption_appian_internal\")"));
    assertEquals("null", print("dod_pm_node_getEmailSenderFromValue(\"sales\")"));
  }

  @Test
  void technicalToFriendlyNodeTypes() throws Exception {
    // A node id can map to empty text, as core.102 does.
    assertContainsAll(print("dod_pm_node_technicalToFriendlyNodeTypeMap()"),
        "core.0: \"START\"", "core.176: \"USER_INPUT_TASK\"", "core.102: \"\"");
  }

  @Test
  void loaderGetsTheModelThroughTheHandlerOrTheLegacyOne() throws Exception {
    // The loader is the bean built by the context that HostTestSupport booted.
    ConnectedEnvironmentProcessModelLoader loader = context.getBean(ConnectedEnvironmentProcessModelLoader.class);
    // The second argument changes the outcome: 1 and 2 load, 3 fails with an EnvironmentException
    // cause, and 4 fails with an HTTP 401 message.
    ProcessModel latest = loader.getLatestPublishedProcessModel("pm-order", 1);
    assertEquals("2", latest.getVersion());
    // The latest pm-order version has 8 process nodes.
    assertEquals(8, latest.getProcessNodes().length);
    // The name is localized, so it is read with the US locale as both the user and the primary
    // locale.
    assertEquals("Refunds", loader.getLatestPublishedProcessModel("pm-draft", 2).getName()
        .retrieveValueForUserLocaleOrPrimary(java.util.Locale.US, java.util.Locale.US));
    RuntimeException handlerError = assertThrows(RuntimeException.class, () -> loader.getLatestPublishedProcessModel("pm-none", 1));
    // The handler's not-found error is wrapped in a RuntimeException whose message starts with a
    // double quote before the conversion text.
    assertTrue(handlerError.getMessage().startsWith("\"Failed to convert a process model to JSON: "
        + "com.torneno.exceptions.ObjectNotFoundException: No object with id or uuid pm-none"));
    RuntimeException unavailable = assertThrows(RuntimeException.class, () -> loader.getLatestPublishedProcessModel("pm-order", 3));
    assertEquals(EnvironmentException.class, unavailable.getCause().getClass());
    assertTrue(assertThrows(RuntimeException.class, () -> loader.getLatestPublishedProcessModel("pm-order", 4)).getMessage()
        .endsWith("Failed with HTTP Response code : 401"));
  }
}
