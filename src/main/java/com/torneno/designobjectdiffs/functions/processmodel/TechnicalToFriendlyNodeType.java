/*
 * Builds one fixed lookup from process-node type UUID strings to readable labels. It holds the
 * built-in node kinds listed here and then any remote smart service nodes the registry returns.
 * The lookup is exposed in two ways. Java callers get the map itself through getTypeMap and
 * isSupportedType. Script callers get it through eval as a map value whose entries are string
 * values. Both forms are built once during class initialization, and TYPE_MAP must be built before
 * TYPE_MAP_FOR_SAIL, which the field declaration order guarantees. Many UUIDs share one label, so
 * the mapping cannot be reversed one-to-one: CANCEL_PROCESS and CANCEL_PROCESS_2 both give
 * "CANCEL_PROCESS".
 */
package com.torneno.designobjectdiffs.functions.processmodel;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.object.remote.RemoteRegistry;
import com.torneno.process.BuiltInNodesUuid;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.stream.Collectors;

/**
 * A script function that takes no input and returns the same node-type label map on every call;
 * its static helpers give Java code the same data without going through script values. Because
 * ImmutableMap.Builder.build rejects duplicate keys, a remote registry key equal to a built-in
 * UUID, or a UUID repeated in the list, makes class initialization fail. Equal labels are allowed,
 * since only keys must be unique.
 */
public class TechnicalToFriendlyNodeType extends Function {

    /**
     * Name part of FN_ID, so renaming this string also changes the function's identifier.
     */
    public static final String FN_NAME = "dod_pm_node_technicalToFriendlyNodeTypeMap";
    /**
     * Identifier formed from the SYS domain and FN_NAME; it is built once and shared by every
     * instance.
     */
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    /**
     * The technical node type UUIDs, mapped to their friendly node type labels. The remote smart service nodes
     * from the registry are added at the end.
     */
    private static final Map<String, String> TYPE_MAP = ImmutableMap.<String, String> builder()
        .put(BuiltInNodesUuid.HTTP_FILE_DOWNLOAD.getUuid(), "[DEPRECATED]_HTTP_FILE_DOWNLOAD")
        .put(BuiltInNodesUuid.HTTP_FILE_UPLOAD.getUuid(), "[DEPRECATED]_HTTP_FILE_UPLOAD")
        .put(BuiltInNodesUuid.HTTP_QUERY.getUuid(), "[DEPRECATED]_HTTP_QUERY")

        // Add other SAP connector node types here as needed
        .put(BuiltInNodesUuid.INVOKE_SAP_BAPI_2.getUuid(), "INVOKE_SAP_BAPI®")
        .put(BuiltInNodesUuid.INVOKE_SAP_BAPI_3.getUuid(), "INVOKE_SAP_BAPI®")
        .put(BuiltInNodesUuid.INVOKE_SAP_BAPI_4.getUuid(), "INVOKE_SAP_BAPI®")

        .put(BuiltInNodesUuid.ADD_FOLLOWERS.getUuid(), "ADD_FOLLOWERS")
        .put(BuiltInNodesUuid.CANCEL_PROCESS.getUuid(), "CANCEL_PROCESS")
        .put(BuiltInNodesUuid.CANCEL_PROCESS_2.getUuid(), "CANCEL_PROCESS")
        .put(BuiltInNodesUuid.COMPLETE_TASK_2.getUuid(), "COMPLETE_TASK")
        .put(BuiltInNodesUuid.INCREMENT_CONSTANT.getUuid(), "INCREMENT_CONSTANT")
        .put(BuiltInNodesUuid.UPDATE_CONSTANT.getUuid(), "UPDATE_CONSTANT")
        .put(BuiltInNodesUuid.UPDATE_CONSTANT_2.getUuid(), "UPDATE_CONSTANT")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY_CSV.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_CSV")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY_CSV_2.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_CSV")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY_EXCEL.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_EXCEL")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY_EXCEL_2.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_EXCEL")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY_2.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_EXCEL")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY_3.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_EXCEL/CSV")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY_4.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_EXCEL/CSV")
        .put(BuiltInNodesUuid.DATA_EXPORT_ENTITY5.getUuid(), "EXPORT_DATA_STORE_ENTITY_TO_EXCEL/CSV")
        .put(BuiltInNodesUuid.DATA_EXPORT_PROCESS_CSV.getUuid(), "EXPORT_PROCESS_REPORT_TO_CSV")
        .put(BuiltInNodesUuid.DATA_EXPORT_PROCESS_EXCEL.getUuid(), "EXPORT_PROCESS_REPORT_TO_EXCEL")
        .put(BuiltInNodesUuid.DELETE_FROM_DATA_STORE.getUuid(), "DELETE_FROM_DSE")
        .put(BuiltInNodesUuid.FOLLOW_RECORDS.getUuid(), "FOLLOW_RECORDS")
        .put(BuiltInNodesUuid.FOLLOW_USERS.getUuid(), "FOLLOW_USERS")
        .put(BuiltInNodesUuid.FORCED_EXCEPTION.getUuid(), "FORCED_EXCEPTION")
        .put(BuiltInNodesUuid.MULTI_WRITE_TO_DATA_STORE.getUuid(), "WRITE_TO_MULTIPLE_DSE")
        .put(BuiltInNodesUuid.POST_COMMENT_TO_FEED_2.getUuid(), "POST_COMMENT_TO_FEED")
        .put(BuiltInNodesUuid.POST_CUSTOM_EVENT_TO_FEED_2.getUuid(), "[DEPRECATED]_POST_SYSTEM_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.POST_CUSTOM_EVENT_TO_FEED_3.getUuid(), "[DEPRECATED2]_POST_SYSTEM_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.POST_CUSTOM_EVENT_TO_FEED_4.getUuid(), "[DEPRECATED3]_POST_SYSTEM_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.POST_CUSTOM_EVENT_TO_FEED_5.getUuid(), "POST_SYS_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.POST_HAZARD_TO_FEED.getUuid(), "POST_HAZARD_TO_FEED")
        .put(BuiltInNodesUuid.PUBLISH_TO_FEED_2.getUuid(), "[DEPRECATED]_POST_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.PUBLISH_TO_FEED_3.getUuid(), "[DEPRECATED2]_POST_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.PUBLISH_TO_FEED_4.getUuid(), "[DEPRECATED3]_POST_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.PUBLISH_TO_FEED_5.getUuid(), "POST_EVENT_TO_FEED")
        .put(BuiltInNodesUuid.RENAME_USERS.getUuid(), "RENAME_USERS")
        .put(BuiltInNodesUuid.SET_USER_SECURITY.getUuid(), "MODIFY_USER_SECURITY")
        .put(BuiltInNodesUuid.SEND_PUSH_NOTIFICATION.getUuid(), "SEND_PUSH_NOTIFICATION")
        .put(BuiltInNodesUuid.START_APP_TEST.getUuid(), "START_RULE_TESTS_(APPLICATIONS)")
        .put(BuiltInNodesUuid.START_PROCESS_2.getUuid(), "START_PROCESS")

        .put(BuiltInNodesUuid.START_PROCESS_3.getUuid(), "START_PROCESS_3")
        .put(BuiltInNodesUuid.START_PROCESS_4.getUuid(), "START_PROCESS_4")

        .put(BuiltInNodesUuid.START_SYSTEM_TEST_2.getUuid(), "START_RULE_TESTS_(ALL)")
        .put(BuiltInNodesUuid.WRITE_TO_DATA_STORE.getUuid(), "WRITE_TO_DATASTORE")

        // Events
        .put(BuiltInNodesUuid.START_NODE_EID.getUuid(), "START")
        .put(BuiltInNodesUuid.END_NODE_EID.getUuid(), "END")

        // Gateways
        .put(BuiltInNodesUuid.AND_EID.getUuid(), "AND_GATEWAY")
        .put(BuiltInNodesUuid.OR_EID.getUuid(), "OR_GATEWAY")
        .put(BuiltInNodesUuid.XOR_EID.getUuid(), "XOR_GATEWAY")
        .put(BuiltInNodesUuid.COMPLEX_EID.getUuid(), "COMPLEX_GATEWAY")

        .put(BuiltInNodesUuid.INTERMEDIATE_PRODUCING_EVENT_EID.getUuid(), "SEND_MESSAGE")

        // Events where a process receives a message get an empty label
        .put(BuiltInNodesUuid.INTERMEDIATE_CONSUMING_EVENT_EID.getUuid(), "")

        .put(BuiltInNodesUuid.UPLOAD_DOCUMENT.getUuid(), "[DEPRECATED]_UPLOAD_DOCUMENT")
        .put(BuiltInNodesUuid.CREATE_FORUM.getUuid(), "[DEPRECATED]_CREATE_FORUM")
        .put(BuiltInNodesUuid.START_TOPIC.getUuid(), "[DEPRECATED]_START_TOPIC")
        .put(BuiltInNodesUuid.POST_MESSAGE.getUuid(), "[DEPRECATED]_POST_MESSAGE")
        .put(BuiltInNodesUuid.SCRIPT_TASK.getUuid(), "SCRIPT_TASK")
        .put(BuiltInNodesUuid.USER_INPUT_TASK.getUuid(), "USER_INPUT_TASK")
        .put(BuiltInNodesUuid.CREATE_DEPARTMENT.getUuid(), "[DEPRECATED]_CREATE_DEPARTMENT")
        .put(BuiltInNodesUuid.ADD_GROUP_MEMEBERS.getUuid(), "ADD_GROUP_MEMBERS")
        .put(BuiltInNodesUuid.ADD_GROUP_ADMINS.getUuid(), "ADD_GROUP_ADMINS")
        .put(BuiltInNodesUuid.ADD_USER_PRE602.getUuid(), "ADD_USER")
        .put(BuiltInNodesUuid.SEND_ALERT.getUuid(), "[DEPRECATED]_SEND_ALERT")
        .put(BuiltInNodesUuid.CREATE_PAGE.getUuid(), "[DEPRECATED]_CREATE_PAGE")
        .put(BuiltInNodesUuid.CREATE_NEW_VERSION.getUuid(), "[DEPRECATED]_CREATE_NEW_VERSION")
        .put(BuiltInNodesUuid.SUB_PROCESS.getUuid(), "SUB_PROCESS")
        .put(BuiltInNodesUuid.WEB_SERVICES.getUuid(), "WEB_SERVICES")
        .put(BuiltInNodesUuid.DATABASE_ACCESS.getUuid(), "DATABASE_ACCESS")
        .put(BuiltInNodesUuid.CREATE_TEAM.getUuid(), "[DEPRECATED]_CREATE_TEAM")
        .put(BuiltInNodesUuid.ADD_ATTACHMENT.getUuid(), "[DEPRECATED]_ADD_ATTACHMENT")
        .put(BuiltInNodesUuid.MODIFY_PROCESS_SECURITY.getUuid(), "MODIFY_PROCESS_SECURITY")

        .put(BuiltInNodesUuid.CREATE_KNOWLEDGE_CENTER.getUuid(), "CREATE_KNOWLEDGE_CENTER")
        .put(BuiltInNodesUuid.ADD_TO_ROLE_MAP.getUuid(), "ADD_TO_ROLE-MAP")
        .put(BuiltInNodesUuid.CREATE_KC.getUuid(), "CREATE_KC")
        .put(BuiltInNodesUuid.CREATE_FOLDER.getUuid(), "CREATE_FOLDER")
        .put(BuiltInNodesUuid.ADD_USER.getUuid(), "ADD_USER")
        .put(BuiltInNodesUuid.QUERY_DB.getUuid(), "QUERY_DB")
        .put(BuiltInNodesUuid.GENERATE_DOCX_FROM_TEMPLATE.getUuid(), "WORD_DOC")
        .put(BuiltInNodesUuid.GENERATE_HTML_FROM_TEMPLATE.getUuid(), "GENERATE_HTML")
        .put(BuiltInNodesUuid.GENERATE_HTML_FROM_TEMPLATE_601.getUuid(), "HTML_DOC")
        .put(BuiltInNodesUuid.GENERATE_ODT_FROM_TEMPLATE.getUuid(), "ODT_DOC")
        .put(BuiltInNodesUuid.GENERATE_PDF_FROM_TEMPLATE.getUuid(), "GENERATE_PDF")
        .put(BuiltInNodesUuid.GENERATE_PDF_FROM_TEMPLATE_601.getUuid(), "PDF_DOC")

        .put(BuiltInNodesUuid.SEND_EMAIL.getUuid(), "SEND_E-MAIL")
        .put(BuiltInNodesUuid.SEND_EMAIL_2.getUuid(), "SEND_EMAIL")
        .put(BuiltInNodesUuid.SEND_EMAIL_3.getUuid(), "SEND_E-MAIL")
        .put(BuiltInNodesUuid.SET_GROUP_ATTRIBUTES.getUuid(), "SET_GROUP_ATTRIBUTES")
        .put(BuiltInNodesUuid.GENERATE_TEXT_FROM_TEMPLATE.getUuid(), "GENERATE_TEXT")
        .put(BuiltInNodesUuid.GENERATE_TEXT_FROM_TEMPLATE_601.getUuid(), "TEXT_DOC")
        .put(BuiltInNodesUuid.UPDATE_USER_PROFILE.getUuid(), "UPDATE_USER_PROFILE")
        .put(BuiltInNodesUuid.WEB_SERVICES_2.getUuid(), "WEB_SERVICES_2.0")

        .put(BuiltInNodesUuid.WEB_SERVICES_3.getUuid(), "CALL_WEB_SERVICE")
        .put(BuiltInNodesUuid.ARCHIVE_PROCESS.getUuid(), "ARCHIVE_PROCESS")

        .put(BuiltInNodesUuid.CHANGE_USER_PASSWORD.getUuid(), "CHANGEUSERPASSWORD")

        .put(BuiltInNodesUuid.CHANGE_USER_TYPE.getUuid(), "CHANGE_USER_TYPE")
        .put(BuiltInNodesUuid.CREATE_COMMUNITY.getUuid(), "[DEPRECATED]_CREATE_COMMUNITY")
        .put(BuiltInNodesUuid.CREATE_PROCESS_FOLDER.getUuid(), "CREATE_PROCESS_FOLDER")

        .put(BuiltInNodesUuid.CREATE_REPORT_CHANNEL.getUuid(), "CREATEREPORTCHANNEL")

        .put(BuiltInNodesUuid.CREATE_CUSTOM_DASHBOARD_PAGE.getUuid(), "CREATECUSTOMDASHBOARDPAGE")

        .put(BuiltInNodesUuid.DEACTIVATE_COMMUNITY.getUuid(), "[DEPRECATED]_DEACTIVATE_COMMUNITY")
        .put(BuiltInNodesUuid.DEACTIVATE_USER.getUuid(), "DEACTIVATE_USER")
        .put(BuiltInNodesUuid.DELETE_COMMUNITY.getUuid(), "[DEPRECATED]_DELETE_COMMUNITY")
        .put(BuiltInNodesUuid.DELETE_DEPARTMENT.getUuid(), "[DEPRECATED]_DELETE_DEPARTMENT")
        .put(BuiltInNodesUuid.DELETE_DOCUMENT.getUuid(), "DELETE_DOCUMENT")
        .put(BuiltInNodesUuid.DELETE_FOLDER.getUuid(), "DELETE_FOLDER")
        .put(BuiltInNodesUuid.DELETE_FORUM.getUuid(), "[DEPRECATED]_DELETE_FORUM")
        .put(BuiltInNodesUuid.DELETE_GROUP.getUuid(), "DELETE_GROUP")
        .put(BuiltInNodesUuid.DELETE_KC.getUuid(), "DELETE_KC")
        .put(BuiltInNodesUuid.DELETE_MESSAGE.getUuid(), "[DEPRECATED]_DELETE_MESSAGE")
        .put(BuiltInNodesUuid.DELETE_PAGE.getUuid(), "[DEPRECATED]_DELETE_PAGE")
        .put(BuiltInNodesUuid.DELETE_PROCESS.getUuid(), "DELETE_PROCESS")
        .put(BuiltInNodesUuid.DELETE_TEAM.getUuid(), "[DEPRECATED]_DELETE_TEAM")
        .put(BuiltInNodesUuid.DELETE_TOPIC.getUuid(), "[DEPRECATED]_DELETE_TOPIC")
        .put(BuiltInNodesUuid.JOIN_GROUP.getUuid(), "JOIN_GROUP")
        .put(BuiltInNodesUuid.LEAVE_GROUP.getUuid(), "LEAVE_GROUP")
        .put(BuiltInNodesUuid.LOCK_DOCUMENT.getUuid(), "LOCK_DOCUMENT")
        .put(BuiltInNodesUuid.MOVE_COMMUNITY.getUuid(), "[DEPRECATED]_MOVE_COMMUNITY")
        .put(BuiltInNodesUuid.MOVE_DOCUMENT.getUuid(), "MOVE_DOCUMENT")
        .put(BuiltInNodesUuid.MOVE_FOLDER.getUuid(), "MOVE_FOLDER")
        .put(BuiltInNodesUuid.MOVE_KC.getUuid(), "[DEPRECATED]_MOVE_KC")
        .put(BuiltInNodesUuid.MOVE_TOPIC.getUuid(), "[DEPRECATED]_MOVE_TOPIC")
        .put(BuiltInNodesUuid.PROCESS_MODEL_SECURITY.getUuid(), "PROCESSMODELSECURITY")
        .put(BuiltInNodesUuid.PUBLISH_PAGE.getUuid(), "[DEPRECATED]_PUBLISH_PAGE")
        .put(BuiltInNodesUuid.REMOVE_GROUP_ADMINS.getUuid(), "REMOVE_GROUP_ADMINS")
        .put(BuiltInNodesUuid.REMOVE_GROUP_MEMBERS.getUuid(), "REMOVE_GROUP_MEMBERS")
        .put(BuiltInNodesUuid.RENAME_FOLDER.getUuid(), "RENAME_FOLDER")
        .put(BuiltInNodesUuid.UNLOCK_DOCUMENT.getUuid(), "UNLOCK_DOCUMENT")
        .put(BuiltInNodesUuid.EDIT_COMMUNITY_PROPERTIES.getUuid(), "[DEPRECATED]_EDIT_COMMUNITY_PROPERTIES")
        .put(BuiltInNodesUuid.EDIT_DEPTARTMENT_PROPERTIES.getUuid(), "[DEPRECATED]_EDIT_DEPARTMENT_PROPERTIES")
        .put(BuiltInNodesUuid.EDIT_DOCUMENT_PROPERTIES.getUuid(), "EDIT_DOCUMENT_PROPERTIES")
        .put(BuiltInNodesUuid.EDIT_KC_PROPERTIES.getUuid(), "EDIT_KC_PROPERTIES")
        .put(BuiltInNodesUuid.EDIT_PAGE_PROPERTIES.getUuid(), "[DEPRECATED]_EDIT_PAGE_PROPERTIES")
        .put(BuiltInNodesUuid.EDIT_TEAM_PROPERTIES.getUuid(), "[DEPRECATED]_EDIT_TEAM_PROPERTIES")
        .put(BuiltInNodesUuid.ADD_USER_NO_PASSWORD.getUuid(), "ADD_USER")
        .put(BuiltInNodesUuid.ADD_USER_MAYBE_PASSWORD.getUuid(), "ADD_USER")
        .put(BuiltInNodesUuid.ADMIN_CONSOLE_SECURITY.getUuid(), "ADMINCONSOLESECURITY")
        .put(BuiltInNodesUuid.COMMUNITY_SECURITY.getUuid(), "[DEPRECATED]_MODIFY_COMMUNITY_SECURITY")
        .put(BuiltInNodesUuid.CREATE_CASE_MGMT_PAGE.getUuid(), "[DEPRECATED]_CREATE_CASE_MANAGEMENT_PAGE")
        .put(BuiltInNodesUuid.CREATE_CUSTOM_GROUP.getUuid(), "CREATE_GROUP")
        .put(BuiltInNodesUuid.CREATE_GROUP.getUuid(), "CREATE_GROUP")
        .put(BuiltInNodesUuid.DELETE_RECORDS_22R3.getUuid(), "DELETE_RECORDS_22r3")
        .put(BuiltInNodesUuid.DELETE_RECORDS_23R4.getUuid(), "DELETE_RECORDS")
        .put(BuiltInNodesUuid.EDIT_GROUP.getUuid(), "EDIT_GROUP")
        .put(BuiltInNodesUuid.EXECUTE_STORED_PROCEDURE.getUuid(), "EXECUTE_STORED_PROCEDURE")
        .put(BuiltInNodesUuid.EXPORT_TO_RDBMS.getUuid(), "EXPORT_TO_RDBMS")
        .put(BuiltInNodesUuid.MODIFY_FOLDER_SECURITY.getUuid(), "MODIFY_FOLDER_SECURITY")
        .put(BuiltInNodesUuid.FORUM_SECURITY.getUuid(), "[DEPRECATED]_MODIFY_FORUM_SECURITY")
        .put(BuiltInNodesUuid.GET_REPORT_DATA.getUuid(), "GET_REPORT_DATA")
        .put(BuiltInNodesUuid.GET_REPORT_DATA_601.getUuid(), "EXECUTE_PROCESS_REPORT")
        .put(BuiltInNodesUuid.CALL_INTEGRATION.getUuid(), "CALL_INTEGRATION")
        .put(BuiltInNodesUuid.RECONCILE_DOC_EXTRACTION.getUuid(), "RECONCILE_DOC_EXTRACTION")
        .put(BuiltInNodesUuid.RECONCILE_DOC_EXTRACTION_2.getUuid(), "RECONCILE_DOC_EXTRACTION")
        .put(BuiltInNodesUuid.RECONCILE_DOC_EXTRACTION_3.getUuid(), "RECONCILE_DOC_EXTRACTION")
        .put(BuiltInNodesUuid.RECONCILE_DOC_EXTRACTION_23R4.getUuid(), "RECONCILE_DOC_EXTRACTION")
        .put(BuiltInNodesUuid.START_DOC_EXTRACTION.getUuid(), "START_DOC_EXTRACTION")
        .put(BuiltInNodesUuid.START_DOC_EXTRACTION_2.getUuid(), "START_DOC_EXTRACTION")
        .put(BuiltInNodesUuid.START_DOC_EXTRACTION_3.getUuid(), "START_DOC_EXTRACTION")
        .put(BuiltInNodesUuid.SYNC_RECORDS.getUuid(), "SYNC_RECORDS")
        .put(BuiltInNodesUuid.AI_SKILL_DOC_CLASSIFICATION.getUuid(), "AI_SKILL_DOCUMENT_CLASSIFICATION")
        .put(BuiltInNodesUuid.AI_SKILL_DOC_CLASSIFICATION_2.getUuid(), "AI_SKILL_DOCUMENT_CLASSIFICATION")
        .put(BuiltInNodesUuid.AI_SKILL_DOC_EXTRACTION.getUuid(), "AI_SKILL_DOCUMENT_EXTRACTION")
        .put(BuiltInNodesUuid.AI_SKILL_DOC_EXTRACTION_2.getUuid(), "AI_SKILL_DOCUMENT_EXTRACTION")
        .put(BuiltInNodesUuid.AI_SKILL_EMAIL_CLASSIFICATION.getUuid(), "AI_SKILL_EMAIL_CLASSIFICATION")
        .put(BuiltInNodesUuid.AI_SKILL_ADVANCED_IDP_TOOLS.getUuid(), "AI_SKILL_ADVANCED_IDP_TOOLS")
        .put(BuiltInNodesUuid.AI_SKILL_GENERATIVE_AI.getUuid(), "AI_SKILL_GENERATIVE_AI")
        .put(BuiltInNodesUuid.DORI_REFERNCE_SMART_SERVICE.getUuid(), "DORI_REFERENCE_SMART_SERVICE")
        .put(BuiltInNodesUuid.EXECUTE_ROBOTIC_PROCESS.getUuid(), "EXECUTE_ROBOTIC_PROCESS")
        .put(BuiltInNodesUuid.EXECUTE_ROBOTIC_PROCESS_2.getUuid(), "EXECUTE_ROBOTIC_PROCESS")
        .put(BuiltInNodesUuid.MODIFY_KC_SECURITY.getUuid(), "MODIFY_KC_SECURITY")
        .put(BuiltInNodesUuid.MODIFY_PAGE_SECURITY.getUuid(), "[DEPRECATED]_MODIFY_PAGE_SECURITY")
        .put(BuiltInNodesUuid.REACTIVATE_COMMINITY.getUuid(), "REACTIVATECOMMUNITY")
        .put(BuiltInNodesUuid.REACTIVATE_USER.getUuid(), "REACTIVATE_USER")
        .put(BuiltInNodesUuid.SET_GLOBAL_HOME_PAGE.getUuid(), "[DEPRECATED]_SET_GLOBAL_HOME_PAGE")
        .put(BuiltInNodesUuid.SET_GROUP_HOME_PAGE.getUuid(), "[DEPRECATED]_SET_GROUP_HOME_PAGE")
        .put(BuiltInNodesUuid.SET_USER_HOME_PAGE.getUuid(), "[DEPRECATED]_SET_USER_HOME_PAGE")
        .put(BuiltInNodesUuid.SET_USER_STORAGE_SPACE.getUuid(), "[DEPRECATED]_SET_USER_STORAGE_SPACE")
        .put(BuiltInNodesUuid.UPDATE_USER_PROFILE_2.getUuid(), "UPDATE_USER_PROFILE")
        .put(BuiltInNodesUuid.UPDATE_USER_PROFILE_3.getUuid(), "UPDATE_USER_PROFILE")
        .put(BuiltInNodesUuid.UPDATE_USER_PROFILE_4.getUuid(), "UPDATE_USER_PROFILE")
        .put(BuiltInNodesUuid.WRITE_RECORD_22R3.getUuid(), "WRITE_RECORDS_22r3")
        .put(BuiltInNodesUuid.WRITE_RECORD_23R2.getUuid(), "WRITE_RECORDS_WITH_EVENTS")
        .put(BuiltInNodesUuid.WRITE_RECORD_23R3.getUuid(), "WRITE_RECORDS")
        .putAll(RemoteRegistry.getRemoteSmartServiceNodeMap())
        .build();

    // Built once from TYPE_MAP, which does not change after class initialization.
    private static final Value TYPE_MAP_FOR_SAIL = createMapForSAIL();

    /**
     * Returns the precomputed map value instead of converting TYPE_MAP on each call, so every
     * caller gets the same Value instance.
     */
    @Override
    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
        // Passes the arguments to the inherited check with 0 for both bounds before anything is
        // returned. The result never reads the arguments.
        check(value, 0, 0);
        // The value was built from TYPE_MAP when the class was initialized. It therefore includes
        // the remote smart service entries that were in the registry at that time, and registry
        // entries added later do not appear here.
        return TYPE_MAP_FOR_SAIL;
    }

    /**
     * Support means only that the UUID is a key of TYPE_MAP, whether built-in or remote; the label
     * is not checked. For example, INTERMEDIATE_CONSUMING_EVENT_EID maps to an empty label but
     * still counts as supported.
     */
    public static boolean isSupportedType(String technicalType) {
        // Matching is exact string equality on the UUID text. A UUID that differs in case or has
        // extra whitespace is reported as unsupported.
        return TYPE_MAP.containsKey(technicalType);
    }

    /**
     * Gives callers the same immutable map that eval converts, so Java code and script code see
     * identical keys and labels.
     */
    public static Map<String, String> getTypeMap() {
        // The map is an ImmutableMap, so a caller that tries to modify it gets an
        // UnsupportedOperationException and the shared lookup stays unchanged.
        return TYPE_MAP;
    }

    /**
     * Converts TYPE_MAP into a script map value. It is called from the initializer of
     * TYPE_MAP_FOR_SAIL, which is declared after TYPE_MAP. Static fields initialize in textual
     * order, so moving that field above TYPE_MAP would make this method read a null map.
     */
    private static Value createMapForSAIL() {
        // Keeps each UUID key as it is and wraps each label in a string value. For example, the
        // SCRIPT_TASK entry "SCRIPT_TASK" becomes Type.STRING.valueOf("SCRIPT_TASK") under the
        // same UUID key. Collectors.toMap throws on duplicate keys or null values, but neither can
        // occur because the keys come from a map and ImmutableMap holds no nulls. toMap does not
        // promise any particular iteration order, so the builder's order is not carried over at
        // this step.
        Map<String, Value> sailMap = TYPE_MAP.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> Type.STRING.valueOf(e.getValue())));
        // Wraps the plain Java map in an ImmutableDictionary and then in a MAP-typed value; that
        // value is what eval returns to scripts.
        return Type.MAP.valueOf(ImmutableDictionary.of(sailMap));
    }
}
