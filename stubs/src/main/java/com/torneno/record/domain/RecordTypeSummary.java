/* Stand-in for the host: the summary of a record type. */
package com.torneno.record.domain;

public interface RecordTypeSummary {
  Long getId();

  String getUuid();

  String getName();
}
