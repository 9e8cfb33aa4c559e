/* Stand-in for the host: the record types of the host data. */
package com.torneno.record.service;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.host.HostData;
import com.torneno.record.domain.RecordType;
import com.torneno.record.domain.RecordTypeSummary;
import com.torneno.record.persistence.RecordTypeView;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class RecordTypeService {
  public RecordType get(String uuid) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return new RecordType(HostData.find(HostData.current().recordTypes, uuid));
  }

  public RecordTypeSummary get(String uuid, RecordTypeView view) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return get(uuid);
  }

  public RecordTypeSummary get(Long id, RecordTypeView view) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return new RecordType(HostData.find(HostData.current().recordTypes, id));
  }

  /** The record types the caller may see, unknown and hidden ones left out. */
  public List<RecordType> get(Set<Long> ids) {
    return ids.stream().map(id -> HostData.visibleOrNull(HostData.current().recordTypes, id)).filter(Objects::nonNull)
        .map(RecordType::new).collect(Collectors.toList());
  }
}
