/* Stand-in for the host: the design object types that have diff hashes, with the host data member holding them
 * ("content" holds many kinds, each entry naming its kind by label). */
package com.torneno.ix.analysis.index;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.core.expr.portable.Type;
import com.torneno.record.ui.ContentUuidWithType;

import java.util.Arrays;
import javax.xml.namespace.QName;

public enum IaType {
  GROUP(Type.GROUP, "groups"),
  APPLICATION(Type.APPLICATION, "applications"),
  DATATYPE(Type.TYPE, "datatypes"),
  PROCESS_MODEL(Type.PROCESS_MODEL, "processModels"),
  INTERFACE(Type.INTERFACE, "interfaces"),
  SITE(Type.SITE, "sites"),
  PORTAL_PAGE(Type.PAGE, "pages"),
  GROUP_TYPE(Type.GROUP_TYPE, "groupTypes"),
  RECORD_TYPE(Type.RECORD_TYPE_ID, "recordTypes"),
  DATA_STORE(Type.DATA_STORE, "dataStores"),
  PROCESS_REPORT(Type.PROCESS_REPORT, "processReports"),
  PROCESS_MODEL_FOLDER(Type.PROCESS_MODEL_FOLDER, "processModelFolders"),
  REPORT(Type.TEMPO_REPORT, "reports"),
  DOCUMENT(Type.DOCUMENT, "documents"),
  FOLDER(Type.FOLDER, "content"),
  KNOWLEDGE_CENTER(Type.KNOWLEDGE_CENTER, "content"),
  COMMUNITY(Type.COMMUNITY, "content"),
  RULE_FOLDER(Type.RULE_FOLDER, "content"),
  RULE(Type.RULE, "content"),
  CONSTANT(Type.CONSTANT, "content"),
  DECISION(Type.DECISION, "content"),
  CONNECTED_SYSTEM(Type.CONNECTED_SYSTEM, "content"),
  OUTBOUND_INTEGRATION(Type.OUTBOUND_INTEGRATION, "content"),
  FEED(Type.FEED, "content"),
  WEB_API(Type.WEB_API, "content"),
  PLUGIN(Type.PLUGIN, "content"),
  PORTAL(Type.PORTAL, "content"),
  TRANSLATION_SET(Type.TRANSLATION_SET, "content"),
  TRANSLATION_STRING(Type.TRANSLATION_STRING, "content");

  private final Type<?> type;
  private final String dataMember;

  IaType(Type<?> type, String dataMember) {
    this.type = type;
    this.dataMember = dataMember;
  }

  String getDataMember() {
    return dataMember;
  }

  /** Whether an entry of the data member is of this type: a content entry is when its label names this type. */
  boolean holds(JsonNode entry) {
    ContentUuidWithType.ContentType kind = ContentUuidWithType.ContentType.valueFromLabel(entry.path("type").asText());
    return !dataMember.equals("content")
        || kind != null && Arrays.asList(kind.getAppianType()).contains(type.getTypeId().intValue());
  }

  public static IaType valueOfQNameOrNull(QName qName) {
    return Arrays.stream(values()).filter(t -> t.type.getQName().equals(qName)).findFirst().orElse(null);
  }
}
