/* Stand-in for the host: a record type with its definition (fields and relationships). */
package com.torneno.record.domain;

import com.torneno.host.HostData.ObjectData;
import com.torneno.host.HostData.RecordTypeData;

import java.util.List;
import java.util.stream.Collectors;

public class RecordType extends AbstractRecordType {
  public RecordType(RecordTypeData data) {
    super(data);
  }

  public Definition getDefinition() {
    return new Definition();
  }

  public Definition getReadOnlyRecordTypeDefinition() {
    return new Definition();
  }

  public class Definition {
    public List<Part> getRecordFieldsReadOnly() {
      return data.fields.stream().map(Part::new).collect(Collectors.toList());
    }

    public List<Part> getRecordRelationshipCfgsReadOnly() {
      return data.relationships.stream().map(Part::new).collect(Collectors.toList());
    }
  }

  /** A field or a relationship of the record type. */
  public static class Part {
    private final ObjectData data;

    Part(ObjectData data) {
      this.data = data;
    }

    public Long getId() {
      return data.id;
    }

    public String getUuid() {
      return data.uuid;
    }

    public String getFieldName() {
      return data.name;
    }

    public String getRelationshipName() {
      return data.name;
    }
  }
}
