/*
 * Owns the log4j category for diff performance metrics and defines the CSV columns it writes. log
 * writes one INFO line per DiffMetrics, holding the text returned by csvItems. Layout derives the
 * header row from DiffMetricsColumn: "Timestamp" first, then each column's display name in
 * declaration order. For headers to line up with values, csvItems must emit its items in that same
 * enum order. The class has only static members and a private constructor, so it is never
 * instantiated.
 */
package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.common.logging.CsvHeaderLayout;
import com.torneno.common.logging.CsvLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Logger used for design object diff performance metrics.
 */
public final class DesignObjectDiffsMetricsLogger {

  /**
   * The logger is looked up by a fixed category name, not by class, so its level and appender are
   * set in logging configuration under that name.
   */
  public static final Logger TRACE_LOG = Logger.getLogger("com.torneno.designobjectdiffs.details");

  private DesignObjectDiffsMetricsLogger() {
  }

  /**
   * Callers can check this first and skip gathering metrics when INFO is off for this category.
   */
  public static boolean isEnabled() {
    return TRACE_LOG.isInfoEnabled();
  }

  /**
   * The level check comes first, so csvItems builds its row string only when the line will
   * actually be written.
   */
  public static void log(DiffMetrics callInfo) {
    if (isEnabled()) {
      TRACE_LOG.info(callInfo.csvItems());
    }
  }

  /**
   * Declaration order is the CSV column order, and each display name is the header text.
   * Inserting, removing or reordering a constant moves every later column, so the values written
   * must move with it.
   */
  enum DiffMetricsColumn {
    /**
     * The first nine columns identify the object compared, give overall diff time and complexity,
     * and hold the paired counts and times for handlers and getObject function calls.
     */
    OBJECT_TYPE("Object Type"),
    OBJECT_UUID("Object UUID"),
    CONNECTED_ENV_DIFF("Connected Env Diff?"),
    TOTAL_DIFF_TIME("Total Diff Time (msec)"),
    COMPLEXITY("Complexity"),
    HANDLER_COUNT("Handler Count"),
    HANDLER_TIME("Handler Time"),
    GET_OBJECT_FN_COUNT("getObjectFn Count"),
    GET_OBJECT_FN_TIME("getObjectFn Time"),

    /**
     * From here to the end, columns come in groups of four per display-name kind: single-call
     * count, single-call time, batch count and batch time. There are 24 such groups, so 96 columns
     * follow the first nine, 105 columns in all.
     */
    CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_COUNT("ConstantDataStoreEntityDisplayName Count"),
    CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_TIME("ConstantDataStoreEntityDisplayName Time"),

    CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_COUNT("ConstantDataStoreEntityDisplayNameBatch Count"),
    CONSTANT_DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_TIME("ConstantDataStoreEntityDisplayNameBatch Time"),

    CONTENT_BY_UUID_DISPLAY_NAME_COUNT("ContentByUuidDisplayName Count"),
    CONTENT_BY_UUID_DISPLAY_NAME_TIME("ContentByUuidDisplayName Time"),

    CONTENT_BY_UUID_DISPLAY_NAME_BATCH_COUNT("ContentByUuidDisplayNameBatch Count"),
    CONTENT_BY_UUID_DISPLAY_NAME_BATCH_TIME("ContentByUuidDisplayNameBatch Time"),

    CONTENT_DISPLAY_NAME_COUNT("ContentDisplayName Count"),
    CONTENT_DISPLAY_NAME_TIME("ContentDisplayName Time"),

    CONTENT_DISPLAY_NAME_BATCH_COUNT("ContentDisplayNameBatch Count"),
    CONTENT_DISPLAY_NAME_BATCH_TIME("ContentDisplayNameBatch Time"),

    DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_COUNT("DataStoreAndEntityByUuidDisplayName Count"),
    DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_TIME("DataStoreAndEntityByUuidDisplayName Time"),

    DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_BATCH_COUNT("DataStoreAndEntityByUuidDisplayNameBatch Count"),
    DATA_STORE_AND_ENTITY_BY_UUID_DISPLAY_NAME_BATCH_TIME("DataStoreAndEntityByUuidDisplayNameBatch Time"),

    DATA_STORE_ENTITY_DISPLAY_NAME_COUNT("DataStoreEntityDisplayName Count"),
    DATA_STORE_ENTITY_DISPLAY_NAME_TIME("DataStoreEntityDisplayName Time"),

    DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_COUNT("DataStoreEntityDisplayNameBatch Count"),
    DATA_STORE_ENTITY_DISPLAY_NAME_BATCH_TIME("DataStoreEntityDisplayNameBatch Time"),

    DOCUMENT_OR_FOLDER_DISPLAY_NAME_COUNT("DocumentOrFolderDisplayName Count"),
    DOCUMENT_OR_FOLDER_DISPLAY_NAME_TIME("DocumentOrFolderDisplayName Time"),

    DOCUMENT_OR_FOLDER_DISPLAY_NAME_BATCH_COUNT("DocumentOrFolderDisplayNameBatch Count"),
    DOCUMENT_OR_FOLDER_DISPLAY_NAME_BATCH_TIME("DocumentOrFolderDisplayNameBatch Time"),

    GROUP_BY_UUID_DISPLAY_NAME_COUNT("GroupByUuidDisplayName Count"),
    GROUP_BY_UUID_DISPLAY_NAME_TIME("GroupByUuidDisplayName Time"),

    GROUP_BY_UUID_DISPLAY_NAME_BATCH_COUNT("GroupByUuidDisplayNameBatch Count"),
    GROUP_BY_UUID_DISPLAY_NAME_BATCH_TIME("GroupByUuidDisplayNameBatch Time"),

    GROUP_DISPLAY_NAME_COUNT("GroupDisplayName Count"),
    GROUP_DISPLAY_NAME_TIME("GroupDisplayName Time"),

    GROUP_DISPLAY_NAME_BATCH_COUNT("GroupDisplayNameBatch Count"),
    GROUP_DISPLAY_NAME_BATCH_TIME("GroupDisplayNameBatch Time"),

    GROUP_TYPE_DISPLAY_NAME_COUNT("GroupTypeDisplayName Count"),
    GROUP_TYPE_DISPLAY_NAME_TIME("GroupTypeDisplayName Time"),

    GROUP_TYPE_DISPLAY_NAME_BATCH_COUNT("GroupTypeDisplayNameBatch Count"),
    GROUP_TYPE_DISPLAY_NAME_BATCH_TIME("GroupTypeDisplayNameBatch Time"),

    PAGE_DISPLAY_NAME_COUNT("PageDisplayName Count"),
    PAGE_DISPLAY_NAME_TIME("PageDisplayName Time"),

    PAGE_DISPLAY_NAME_BATCH_COUNT("PageDisplayNameBatch Count"),
    PAGE_DISPLAY_NAME_BATCH_TIME("PageDisplayNameBatch Time"),

    PROCESS_DISPLAY_NAME_COUNT("ProcessDisplayName Count"),
    PROCESS_DISPLAY_NAME_TIME("ProcessDisplayName Time"),

    PROCESS_DISPLAY_NAME_BATCH_COUNT("ProcessDisplayNameBatch Count"),
    PROCESS_DISPLAY_NAME_BATCH_TIME("ProcessDisplayNameBatch Time"),

    PROCESS_MODEL_BY_UUID_DISPLAY_NAME_COUNT("ProcessModelByUuidDisplayName Count"),
    PROCESS_MODEL_BY_UUID_DISPLAY_NAME_TIME("ProcessModelByUuidDisplayName Time"),

    PROCESS_MODEL_BY_UUID_DISPLAY_NAME_BATCH_COUNT("ProcessModelByUuidDisplayNameBatch Count"),
    PROCESS_MODEL_BY_UUID_DISPLAY_NAME_BATCH_TIME("ProcessModelByUuidDisplayNameBatch Time"),

    PROCESS_MODEL_DISPLAY_NAME_COUNT("ProcessModelDisplayName Count"),
    PROCESS_MODEL_DISPLAY_NAME_TIME("ProcessModelDisplayName Time"),

    PROCESS_MODEL_DISPLAY_NAME_BATCH_COUNT("ProcessModelDisplayNameBatch Count"),
    PROCESS_MODEL_DISPLAY_NAME_BATCH_TIME("ProcessModelDisplayNameBatch Time"),

    PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_COUNT("ProcessModelEventByUuidDisplayName Count"),
    PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_TIME("ProcessModelEventByUuidDisplayName Time"),

    PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_BATCH_COUNT("ProcessModelEventByUuidDisplayNameBatch Count"),
    PROCESS_MODEL_EVENT_BY_UUID_DISPLAY_NAME_BATCH_TIME("ProcessModelEventByUuidDisplayNameBatch Time"),

    PROCESS_MODEL_FOLDER_DISPLAY_NAME_COUNT("ProcessModelFolderDisplayName Count"),
    PROCESS_MODEL_FOLDER_DISPLAY_NAME_TIME("ProcessModelFolderDisplayName Time"),

    PROCESS_MODEL_FOLDER_DISPLAY_NAME_BATCH_COUNT("ProcessModelFolderDisplayNameBatch Count"),
    PROCESS_MODEL_FOLDER_DISPLAY_NAME_BATCH_TIME("ProcessModelFolderDisplayNameBatch Time"),

    RECORD_TYPE_BY_UUID_DISPLAY_NAME_COUNT("RecordTypeByUuidDisplayName Count"),
    RECORD_TYPE_BY_UUID_DISPLAY_NAME_TIME("RecordTypeByUuidDisplayName Time"),

    RECORD_TYPE_BY_UUID_DISPLAY_NAME_BATCH_COUNT("RecordTypeByUuidDisplayNameBatch Count"),
    RECORD_TYPE_BY_UUID_DISPLAY_NAME_BATCH_TIME("RecordTypeByUuidDisplayNameBatch Time"),

    RECORD_TYPE_DISPLAY_NAME_COUNT("RecordTypeDisplayName Count"),
    RECORD_TYPE_DISPLAY_NAME_TIME("RecordTypeDisplayName Time"),

    RECORD_TYPE_DISPLAY_NAME_BATCH_COUNT("RecordTypeDisplayNameBatch Count"),
    RECORD_TYPE_DISPLAY_NAME_BATCH_TIME("RecordTypeDisplayNameBatch Time"),

    RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_COUNT("RecordSourceFieldByUuidDisplayName Count"),
    RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_TIME("RecordSourceFieldByUuidDisplayName Time"),

    RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_BATCH_COUNT("RecordSourceFieldByUuidDisplayNameBatch Count"),
    RECORD_SOURCE_FIELD_BY_UUID_DISPLAY_NAME_BATCH_TIME("RecordSourceFieldByUuidDisplayNameBatch Time"),

    REPORT_BY_UUID_DISPLAY_NAME_COUNT("ReportByUuidDisplayName Count"),
    REPORT_BY_UUID_DISPLAY_NAME_TIME("ReportByUuidDisplayName Time"),

    REPORT_BY_UUID_DISPLAY_NAME_BATCH_COUNT("ReportByUuidDisplayNameBatch Count"),
    REPORT_BY_UUID_DISPLAY_NAME_BATCH_TIME("ReportByUuidDisplayNameBatch Time"),

    REPORT_DISPLAY_NAME_COUNT("ReportDisplayName Count"),
    REPORT_DISPLAY_NAME_TIME("ReportDisplayName Time"),

    REPORT_DISPLAY_NAME_BATCH_COUNT("ReportDisplayNameBatch Count"),
    REPORT_DISPLAY_NAME_BATCH_TIME("ReportDisplayNameBatch Time"),

    SITE_DISPLAY_NAME_COUNT("SiteDisplayName Count"),
    SITE_DISPLAY_NAME_TIME("SiteDisplayName Time"),

    SITE_DISPLAY_NAME_BATCH_COUNT("SiteDisplayNameBatch Count"),
    SITE_DISPLAY_NAME_BATCH_TIME("SiteDisplayNameBatch Time"),

    USER_OR_GROUP_DISPLAY_NAME_COUNT("UserOrGroupDisplayName Count"),
    USER_OR_GROUP_DISPLAY_NAME_TIME("UserOrGroupDisplayName Time"),

    USER_OR_GROUP_DISPLAY_NAME_BATCH_COUNT("UserOrGroupDisplayNameBatch Count"),
    USER_OR_GROUP_DISPLAY_NAME_BATCH_TIME("UserOrGroupDisplayNameBatch Time"),

    RECORD_TYPE_REFERENCE_DISPLAY_NAME_COUNT("RecordTypeReferenceDisplayName Count"),
    RECORD_TYPE_REFERENCE_DISPLAY_NAME_TIME("RecordTypeReferenceDisplayName Time"),

    RECORD_TYPE_REFERENCE_DISPLAY_NAME_BATCH_COUNT("RecordTypeReferenceDisplayNameBatch Count"),
    RECORD_TYPE_REFERENCE_DISPLAY_NAME_BATCH_TIME("RecordTypeReferenceDisplayNameBatch Time"),

    /**
     * The header text here includes ByUuid although the constant names do not; the header text is
     * what appears in the CSV.
     */
    RECORD_RELATIONSHIP_DISPLAY_NAME_COUNT("RecordRelationshipByUuidDisplayName Count"),
    RECORD_RELATIONSHIP_DISPLAY_NAME_TIME("RecordRelationshipByUuidDisplayName Time"),

    RECORD_RELATIONSHIP_DISPLAY_NAME_BATCH_COUNT("RecordRelationshipByUuidDisplayNameBatch Count"),
    RECORD_RELATIONSHIP_DISPLAY_NAME_BATCH_TIME("RecordRelationshipByUuidDisplayNameBatch Time"),
    /**
     * The lone semicolon ends the constant list after the trailing comma, so new constants can be
     * added above it without editing the previous line.
     */
    ;
    private String displayName;

    private DiffMetricsColumn(String displayName) {
      this.displayName = displayName;
    }

    /**
     * Package-private, so only code in this package can read the header text.
     */
    String getColumnName() {
      return displayName;
    }

  }

  /**
   * A {@link CsvLayout} that includes headers for the details logged
   * by this logger.
   */
  public static class Layout extends CsvLayout {
    public Layout() {
      // The computed header list is passed to CsvLayout together with the numeric timestamp
      // format.
      super(computeCsvHeaders(), CsvHeaderLayout.TimestampFormat.NUMERIC_TIMESTAMP);
    }

    private static List<String> computeCsvHeaders() {
      DiffMetricsColumn[] columnsWithoutTimestamp = DiffMetricsColumn.values();
      // Capacity is one more than the number of columns to leave room for the timestamp header,
      // 105 plus 1 = 106 with the current enum.
      List<String> csvHeaders = new ArrayList<String>(columnsWithoutTimestamp.length + 1);
      // The timestamp header is added before the enum columns, so it sits at index 0 and the enum
      // columns start at index 1.
      csvHeaders.add("Timestamp");
      for (DiffMetricsColumn column : columnsWithoutTimestamp) {
        csvHeaders.add(column.getColumnName());
      }
      // The list is wrapped as unmodifiable, so the layout's headers cannot be changed through the
      // returned reference.
      return Collections.unmodifiableList(csvHeaders);
    }
  }
}
