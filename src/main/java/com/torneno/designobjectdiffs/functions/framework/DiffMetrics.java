/*
 * Holds one row of metrics for a single design-object diff. The identity and total-time fields are
 * fixed at construction, and the public int counters are filled in afterwards by providers before
 * the row is logged. csvItems builds the row by walking the DiffMetricsColumn constants in their
 * declared order and asking getDataForColumn for each cell, so column order follows that enum
 * rather than the field order here. toString prints that same list, and a column with no matching
 * switch case yields a null cell.
 */
package com.torneno.designobjectdiffs.functions.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are mutable and carry no synchronization, so each one is meant to be filled by the
 * code path that created it and then logged.
 */
public class DiffMetrics {

  /**
   * LogDiffMetrics fills this from the string form of its first argument.
   */
  public final String objectType;
  public final String objectUuid;
  /**
   * Taken from the third argument's boolean value and written as a Boolean cell in the row.
   */
  public final boolean isConnectedEnvDiff;
  /**
   * Elapsed milliseconds from the caller's end time minus its start time, or 0 when either
   * timestamp was not supplied, as computed in LogDiffMetrics.
   */
  public final int totalDiffMillis;
  /**
   * Not set by LogDiffMetrics, so it stays 0 unless a provider assigns it before logging.
   */
  public int complexity;
  
  // instance change handler metrics
  public int handlerCount;
  /**
   * Like every counter below, this starts at 0 by Java default, so a provider that records nothing
   * still produces a 0 cell rather than null.
   */
  public int handlerMillis;
  
  // util function shared across change handlers (some have count and millis)
  public int getObjectFnCount;
  /**
   * Count and millis for the shared object lookup used across change handlers; the two fields feed
   * separate columns.
   */
  public int getObjectFnMillis;
  /**
   * Each lookup from here on has four fields: Count and Millis for single calls, and BatchCount
   * and BatchMillis for batch calls. They map to the _COUNT, _TIME, _BATCH_COUNT and _BATCH_TIME
   * columns of the same prefix.
   */
  public int constantDataStoreEntityDisplayNameCount;
  public int constantDataStoreEntityDisplayNameMillis;
  public int constantDataStoreEntityDisplayNameBatchCount;
  public int constantDataStoreEntityDisplayNameBatchMillis;
  public int contentByUuidDisplayNameCount;
  public int contentByUuidDisplayNameMillis;
  public int contentByUuidDisplayNameBatchCount;
  public int contentByUuidDisplayNameBatchMillis;
  public int contentDisplayNameCount;
  public int contentDisplayNameMillis;
  public int contentDisplayNameBatchCount;
  public int contentDisplayNameBatchMillis;
  public int dataStoreAndEntityByUuidDisplayNameCount;
  public int dataStoreAndEntityByUuidDisplayNameMillis;
  public int dataStoreAndEntityByUuidDisplayNameBatchCount;
  public int dataStoreAndEntityByUuidDisplayNameBatchMillis;
  public int dataStoreEntityDisplayNameCount;
  public int dataStoreEntityDisplayNameMillis;
  public int dataStoreEntityDisplayNameBatchCount;
  public int dataStoreEntityDisplayNameBatchMillis;
  public int documentOrFolderDisplayNameCount;
  public int documentOrFolderDisplayNameMillis;
  public int documentOrFolderDisplayNameBatchCount;
  public int documentOrFolderDisplayNameBatchMillis;
  public int groupByUuidDisplayNameCount;
  public int groupByUuidDisplayNameMillis;
  public int groupByUuidDisplayNameBatchCount;
  public int groupByUuidDisplayNameBatchMillis;
  public int groupDisplayNameCount;
  public int groupDisplayNameMillis;
  public int groupDisplayNameBatchCount;
  public int groupDisplayNameBatchMillis;
  public int groupTypeDisplayNameCount;
  public int groupTypeDisplayNameMillis;
  public int groupTypeDisplayNameBatchCount;
  public int groupTypeDisplayNameBatchMillis;
  public int pageDisplayNameCount;
  public int pageDisplayNameMillis;
  public int pageDisplayNameBatchCount;
  public int pageDisplayNameBatchMillis;
  public int processDisplayNameCount;
  public int processDisplayNameMillis;
  public int processDisplayNameBatchCount;
  public int processDisplayNameBatchMillis;
  public int processModelByUuidDisplayNameCount;
  public int processModelByUuidDisplayNameMillis;
  public int processModelByUuidDisplayNameBatchCount;
  public int processModelByUuidDisplayNameBatchMillis;
  public int processModelDisplayNameCount;
  public int processModelDisplayNameMillis;
  public int processModelDisplayNameBatchCount;
  public int processModelDisplayNameBatchMillis;
  public int processModelEventByUuidDisplayNameCount;
  public int processModelEventByUuidDisplayNameMillis;
  public int processModelEventByUuidDisplayNameBatchCount;
  public int processModelEventByUuidDisplayNameBatchMillis;
  public int processModelFolderDisplayNameCount;
  public int processModelFolderDisplayNameMillis;
  public int processModelFolderDisplayNameBatchCount;
  public int processModelFolderDisplayNameBatchMillis;
  public int recordTypeByUuidDisplayNameCount;
  public int recordTypeByUuidDisplayNameMillis;
  public int recordTypeByUuidDisplayNameBatchCount;
  public int recordTypeByUuidDisplayNameBatchMillis;
  public int recordTypeDisplayNameCount;
  public int recordTypeDisplayNameMillis;
  public int recordTypeDisplayNameBatchCount;
  public int recordTypeDisplayNameBatchMillis;
  public int recordTypeReferenceDisplayNameCount;
  public int recordTypeReferenceDisplayNameMillis;
  public int recordTypeReferenceDisplayNameBatchCount;
  public int recordTypeReferenceDisplayNameBatchMillis;
  public int recordSourceFieldByUuidDisplayNameCount;
  public int recordSourceFieldByUuidDisplayNameMillis;
  public int recordSourceFieldByUuidDisplayNameBatchCount;
  public int recordSourceFieldByUuidDisplayNameBatchMillis;
  public int reportByUuidDisplayNameCount;
  public int reportByUuidDisplayNameMillis;
  public int reportByUuidDisplayNameBatchCount;
  public int reportByUuidDisplayNameBatchMillis;
  public int reportDisplayNameCount;
  public int reportDisplayNameMillis;
  public int reportDisplayNameBatchCount;
  public int reportDisplayNameBatchMillis;
  public int siteDisplayNameCount;
  public int siteDisplayNameMillis;
  public int siteDisplayNameBatchCount;
  public int siteDisplayNameBatchMillis;
  public int userOrGroupDisplayNameCount;
  public int userOrGroupDisplayNameMillis;
  public int userOrGroupDisplayNameBatchCount;
  public int userOrGroupDisplayNameBatchMillis;
  /**
   * These four are declared in a different order from the other groups, which has no effect on the
   * row because the enum decides cell order. They feed the RECORD_RELATIONSHIP_DISPLAY_NAME_*
   * columns, whose names have no BY_UUID part.
   */
  public int recordRelationshipByUuidDisplayNameBatchCount;
  public int recordRelationshipByUuidDisplayNameCount;
  public int recordRelationshipByUuidDisplayNameBatchMillis;
  public int recordRelationshipByUuidDisplayNameMillis;

  /**
   * Only the four identity values are taken here; every counter is set later by direct field
   * writes.
   */
  public DiffMetrics(String objectType, String objectUuid, boolean isConnectedEnvDiff, int totalDiffMillis) {
    this.objectType = objectType;
    this.objectUuid = objectUuid;
    this.isConnectedEnvDiff = isConnectedEnvDiff;
    this.totalDiffMillis = totalDiffMillis;
  }

  /**
   * Gives the list's default bracketed, comma-separated form, for example "[type, uuid, false,
   * 1500, 0, ...]". Values are not quoted or escaped.
   */
  @Override
  public String toString() {
    return csvItems().toString();
  }

  /**
   * Returns a new list on each call, with one entry per enum constant in the enum's declared
   * order. Adding, removing or reordering a constant therefore changes the row shape without any
   * edit here.
   */
  public List<Object> csvItems() {
    // values() returns a fresh copy of the constants on every call, so a call costs one array
    // allocation.
    DesignObjectDiffsMetricsLogger.DiffMetricsColumn[] columns = DesignObjectDiffsMetricsLogger.DiffMetricsColumn.values();
    // Sized to the column count up front, because exactly one cell is added per column.
    List<Object> csvRow = new ArrayList<>(columns.length);
    for (DesignObjectDiffsMetricsLogger.DiffMetricsColumn column : columns) {
      // The int and boolean fields are autoboxed to Integer and Boolean here. A null from the
      // default branch is stored as-is, because ArrayList accepts nulls.
      csvRow.add(getDataForColumn(this, column));
    }
    return csvRow;
  }

  /**
   * Static, taking the instance explicitly. Every case is a plain field read, so the method has no
   * side effects and the same instance always yields the same cell for a column.
   */
  private static Object getDataForColumn(DiffMetrics diffMetrics,
      DesignObjectDiffsMetricsLogger.DiffMetricsColumn column) {
    // The column always comes from values(), so it is never null in the path through csvItems; a
    // null column would make this switch throw.
    switch (column) {
      // The first four columns are the values fixed by the constructor; everything after them is a
      // mutable counter.
      case OBJECT_TYPE:
        return diffMetrics.objectType;
      case OBJECT_UUID:
        return diffMetrics.objectUuid;
      case CONNECTED_ENV_DIFF:
        return diffMetrics.isConnectedEnvDiff;
      // Every _TIME column reads a field ending in Millis, so time cells are in milliseconds.
      case TOTAL_DIFF_TIME:
        return diffMetrics.totalDiffMillis;
      // Reads whatever a provider assigned, or 0 if none did.
      case COMPLEXITY:
        return diffMetrics.complexity;
      // Handler count and time are filled by the instance change handler providers that
      // LogDiffMetrics calls before logging.
      case HANDLER_COUNT:
        return diffMetrics.handlerCount;
      case HANDLER_TIME:
        return diffMetrics.handlerMillis;
      case GET_OBJECT_FN_COUNT:
        return diffMetrics.getObjectFnCount;
      case GET_OBJECT_FN_TIME:
        return diffMetrics.getObjectFnMillis;
      // From here on, each lookup contributes four consecutive cases in the order COUNT, TIME,
      // BATCH_COUNT, BATCH_TIME. A new lookup needs its enum constants, its four fields above and
      // its four cases here, or its cells fall to the default branch.
      case CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_COUNT:
        return diffMetrics.constantDataStoreEntityDisplayNameCount;
      case CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_TIME:
        return diffMetrics.constantDataStoreEntityDisplayNameMillis;
      case CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.constantDataStoreEntityDisplayNameBatchCount;
      case CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.constantDataStoreEntityDisplayNameBatchMillis;
      case CONTENT_BY_UUID_DISPLAY_NAME_COUNT:
        return diffMetrics.contentByUuidDisplayNameCount;
      case CONTENT_BY_UUID_DISPLAY_NAME_TIME:
        return diffMetrics.contentByUuidDisplayNameMillis;
      case CONTENT_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.contentByUuidDisplayNameBatchCount;
      case CONTENT_BY_UUID_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.contentByUuidDisplayNameBatchMillis;
      case CONTENT_DISPLAY_NAME_COUNT:
        return diffMetrics.contentDisplayNameCount;
      case CONTENT_DISPLAY_NAME_TIME:
        return diffMetrics.contentDisplayNameMillis;
      case CONTENT_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.contentDisplayNameBatchCount;
      case CONTENT_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.contentDisplayNameBatchMillis;
      case DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_COUNT:
        return diffMetrics.dataStoreAndEntityByUuidDisplayNameCount;
      case DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_TIME:
        return diffMetrics.dataStoreAndEntityByUuidDisplayNameMillis;
      case DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.dataStoreAndEntityByUuidDisplayNameBatchCount;
      case DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.dataStoreAndEntityByUuidDisplayNameBatchMillis;
      case DATA_STORE_ENTITY_DISPLAY_NAME_COUNT:
        return diffMetrics.dataStoreEntityDisplayNameCount;
      case DATA_STORE_ENTITY_DISPLAY_NAME_TIME:
        return diffMetrics.dataStoreEntityDisplayNameMillis;
      case DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.dataStoreEntityDisplayNameBatchCount;
      case DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.dataStoreEntityDisplayNameBatchMillis;
      case DOCUMENT_OR_FOLDER_DISPLAY_NAME_COUNT:
        return diffMetrics.documentOrFolderDisplayNameCount;
      case DOCUMENT_OR_FOLDER_DISPLAY_NAME_TIME:
        return diffMetrics.documentOrFolderDisplayNameMillis;
      case DOCUMENT_OR_FOLDER_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.documentOrFolderDisplayNameBatchCount;
      case DOCUMENT_OR_FOLDER_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.documentOrFolderDisplayNameBatchMillis;
      case GROUP_BY_UUID_DISPLAY_NAME_COUNT:
        return diffMetrics.groupByUuidDisplayNameCount;
      case GROUP_BY_UUID_DISPLAY_NAME_TIME:
        return diffMetrics.groupByUuidDisplayNameMillis;
      case GROUP_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.groupByUuidDisplayNameBatchCount;
      case GROUP_BY_UUID_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.groupByUuidDisplayNameBatchMillis;
      case GROUP_DISPLAY_NAME_COUNT:
        return diffMetrics.groupDisplayNameCount;
      case GROUP_DISPLAY_NAME_TIME:
        return diffMetrics.groupDisplayNameMillis;
      case GROUP_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.groupDisplayNameBatchCount;
      case GROUP_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.groupDisplayNameBatchMillis;
      case GROUP_TYPE_DISPLAY_NAME_COUNT:
        return diffMetrics.groupTypeDisplayNameCount;
      case GROUP_TYPE_DISPLAY_NAME_TIME:
        return diffMetrics.groupTypeDisplayNameMillis;
      case GROUP_TYPE_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.groupTypeDisplayNameBatchCount;
      case GROUP_TYPE_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.groupTypeDisplayNameBatchMillis;
      case PAGE_DISPLAY_NAME_COUNT:
        return diffMetrics.pageDisplayNameCount;
      case PAGE_DISPLAY_NAME_TIME:
        return diffMetrics.pageDisplayNameMillis;
      case PAGE_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.pageDisplayNameBatchCount;
      case PAGE_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.pageDisplayNameBatchMillis;
      case PROCESS_DISPLAY_NAME_COUNT:
        return diffMetrics.processDisplayNameCount;
      case PROCESS_DISPLAY_NAME_TIME:
        return diffMetrics.processDisplayNameMillis;
      case PROCESS_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.processDisplayNameBatchCount;
      case PROCESS_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.processDisplayNameBatchMillis;
      case PROCESS_MODEL_BY_UUID_DISPLAY_NAME_COUNT:
        return diffMetrics.processModelByUuidDisplayNameCount;
      case PROCESS_MODEL_BY_UUID_DISPLAY_NAME_TIME:
        return diffMetrics.processModelByUuidDisplayNameMillis;
      case PROCESS_MODEL_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.processModelByUuidDisplayNameBatchCount;
      case PROCESS_MODEL_BY_UUID_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.processModelByUuidDisplayNameBatchMillis;
      case PROCESS_MODEL_DISPLAY_NAME_COUNT:
        return diffMetrics.processModelDisplayNameCount;
      case PROCESS_MODEL_DISPLAY_NAME_TIME:
        return diffMetrics.processModelDisplayNameMillis;
      case PROCESS_MODEL_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.processModelDisplayNameBatchCount;
      case PROCESS_MODEL_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.processModelDisplayNameBatchMillis;
      case PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_COUNT:
        return diffMetrics.processModelEventByUuidDisplayNameCount;
      case PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_TIME:
        return diffMetrics.processModelEventByUuidDisplayNameMillis;
      case PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.processModelEventByUuidDisplayNameBatchCount;
      case PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.processModelEventByUuidDisplayNameBatchMillis;
      case PROCESS_MODEL_FOLDER_DISPLAY_NAME_COUNT:
        return diffMetrics.processModelFolderDisplayNameCount;
      case PROCESS_MODEL_FOLDER_DISPLAY_NAME_TIME:
        return diffMetrics.processModelFolderDisplayNameMillis;
      case PROCESS_MODEL_FOLDER_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.processModelFolderDisplayNameBatchCount;
      case PROCESS_MODEL_FOLDER_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.processModelFolderDisplayNameBatchMillis;
      case RECORD_TYPE_BY_UUID_DISPLAY_NAME_COUNT:
        return diffMetrics.recordTypeByUuidDisplayNameCount;
      case RECORD_TYPE_BY_UUID_DISPLAY_NAME_TIME:
        return diffMetrics.recordTypeByUuidDisplayNameMillis;
      case RECORD_TYPE_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.recordTypeByUuidDisplayNameBatchCount;
      case RECORD_TYPE_BY_UUID_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.recordTypeByUuidDisplayNameBatchMillis;
      case RECORD_TYPE_DISPLAY_NAME_COUNT:
        return diffMetrics.recordTypeDisplayNameCount;
      case RECORD_TYPE_DISPLAY_NAME_TIME:
        return diffMetrics.recordTypeDisplayNameMillis;
      case RECORD_TYPE_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.recordTypeDisplayNameBatchCount;
      case RECORD_TYPE_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.recordTypeDisplayNameBatchMillis;
      case RECORD_TYPE_REFERENCE_DISPLAY_NAME_COUNT:
        return diffMetrics.recordTypeReferenceDisplayNameCount;
      case RECORD_TYPE_REFERENCE_DISPLAY_NAME_TIME:
        return diffMetrics.recordTypeReferenceDisplayNameMillis;
      case RECORD_TYPE_REFERENCE_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.recordTypeReferenceDisplayNameBatchCount;
      case RECORD_TYPE_REFERENCE_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.recordTypeReferenceDisplayNameBatchMillis;
      // Same four-case pattern as the other lookups; only the indentation differs.
      case RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_COUNT:
          return diffMetrics.recordSourceFieldByUuidDisplayNameCount;
      case RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_TIME:
          return diffMetrics.recordSourceFieldByUuidDisplayNameMillis;
      case RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
          return diffMetrics.recordSourceFieldByUuidDisplayNameBatchCount;
      case RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_BATCH_TIME:
          return diffMetrics.recordSourceFieldByUuidDisplayNameBatchMillis;
      case REPORT_BY_UUID_DISPLAY_NAME_COUNT:
        return diffMetrics.reportByUuidDisplayNameCount;
      case REPORT_BY_UUID_DISPLAY_NAME_TIME:
        return diffMetrics.reportByUuidDisplayNameMillis;
      case REPORT_BY_UUID_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.reportByUuidDisplayNameBatchCount;
      case REPORT_BY_UUID_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.reportByUuidDisplayNameBatchMillis;
      case REPORT_DISPLAY_NAME_COUNT:
        return diffMetrics.reportDisplayNameCount;
      case REPORT_DISPLAY_NAME_TIME:
        return diffMetrics.reportDisplayNameMillis;
      case REPORT_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.reportDisplayNameBatchCount;
      case REPORT_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.reportDisplayNameBatchMillis;
      case SITE_DISPLAY_NAME_COUNT:
        return diffMetrics.siteDisplayNameCount;
      case SITE_DISPLAY_NAME_TIME:
        return diffMetrics.siteDisplayNameMillis;
      case SITE_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.siteDisplayNameBatchCount;
      case SITE_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.siteDisplayNameBatchMillis;
      case USER_OR_GROUP_DISPLAY_NAME_COUNT:
        return diffMetrics.userOrGroupDisplayNameCount;
      case USER_OR_GROUP_DISPLAY_NAME_TIME:
        return diffMetrics.userOrGroupDisplayNameMillis;
      case USER_OR_GROUP_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.userOrGroupDisplayNameBatchCount;
      case USER_OR_GROUP_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.userOrGroupDisplayNameBatchMillis;
      // Column names lack BY_UUID, but the cases read the recordRelationshipByUuid fields; the
      // enum constant names and the field names must both be kept in step when renaming either.
      case RECORD_RELATIONSHIP_DISPLAY_NAME_COUNT:
        return diffMetrics.recordRelationshipByUuidDisplayNameCount;
      case RECORD_RELATIONSHIP_DISPLAY_NAME_TIME:
        return diffMetrics.recordRelationshipByUuidDisplayNameMillis;
      case RECORD_RELATIONSHIP_DISPLAY_NAME_BATCH_COUNT:
        return diffMetrics.recordRelationshipByUuidDisplayNameBatchCount;
      case RECORD_RELATIONSHIP_DISPLAY_NAME_BATCH_TIME:
        return diffMetrics.recordRelationshipByUuidDisplayNameBatchMillis;
      // Reached for any enum constant without a case, including one newly added to the enum. That
      // column's cell is then null in the list and prints as "null" in toString.
      default:
        return null;
    }
  }
}
