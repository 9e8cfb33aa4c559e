/* Stand-in for the host: the kinds of design object, with the label and URL id of each and the expression types
 * that hold them. */
package com.torneno.record.ui;

import java.util.Arrays;

public final class ContentUuidWithType {
  private ContentUuidWithType() {
  }

  public enum ContentType {
    APPLICATION(1, "application", 34),
    CONNECTED_SYSTEM(2, "connectedSystem", 36),
    CONSTANT(3, "constant", 50),
    DATA_STORE(4, "dataStore", 82),
    DATATYPE(5, "datatype", 27),
    DECISION(6, "decision", 51),
    DOCUMENT(7, "document", 12),
    DOCUMENT_FOLDER(8, "documentFolder", 13),
    FEED(9, "feed", 53),
    GROUP(10, "group", 5),
    GROUP_TYPE(11, "groupType", 41),
    INTERFACE(12, "interface", 35),
    KNOWLEDGE_CENTER(13, "knowledgeCenter", 14),
    OUTBOUND_INTEGRATION(14, "outboundIntegration", 37),
    PROCESS_MODEL(15, "processModel", 23),
    PROCESS_MODEL_FOLDER(16, "processModelFolder", 200),
    PROCESS_REPORT(17, "processReport", 28),
    RECORD(18, "record", 228),
    REPORT(19, "report", 220),
    RULE(20, "rule", 52),
    RULE_FOLDER(21, "ruleFolder", 32),
    SITE(22, "site", 236),
    WEBAPI(23, "webApi", 54),
    PLUGIN(24, "plugin", 55),
    PORTAL(25, "portal", 58),
    TRANSLATION_SET(26, "translationSet", 56),
    TRANSLATION_STRING(27, "translationString", 57),
    COMMUNITY(28, "community", 26);

    private final int id;
    private final String label;
    private final Integer[] typeIds;

    ContentType(int id, String label, Integer... typeIds) {
      this.id = id;
      this.label = label;
      this.typeIds = typeIds;
    }

    public int getId() {
      return id;
    }

    public String getLabel() {
      return label;
    }

    public Integer[] getAppianType() {
      return typeIds.clone();
    }

    public static ContentType valueFromId(int id) {
      return Arrays.stream(values()).filter(t -> t.id == id).findFirst()
          .orElseThrow(() -> new IllegalArgumentException("No content type with id " + id));
    }

    /** The content type with this label; null when none has it. */
    public static ContentType valueFromLabel(String label) {
      return Arrays.stream(values()).filter(t -> t.label.equals(label)).findFirst().orElse(null);
    }
  }

  public static ContentType getContentTypeFromTypeId(Integer typeId) {
    return Arrays.stream(ContentType.values()).filter(t -> Arrays.asList(t.typeIds).contains(typeId)).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("No content type for type id " + typeId));
  }
}
