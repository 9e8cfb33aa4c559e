/* Stand-in for the host: the common part of a record type. */
package com.torneno.record.domain;

import com.torneno.host.HostData.RecordTypeData;

public abstract class AbstractRecordType implements RecordTypeSummary {
  final RecordTypeData data;

  AbstractRecordType(RecordTypeData data) {
    this.data = data;
  }

  @Override
  public Long getId() {
    return data.id;
  }

  @Override
  public String getUuid() {
    return data.uuid;
  }

  @Override
  public String getName() {
    return data.name;
  }
}
