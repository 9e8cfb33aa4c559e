/* Stand-in for the host: how much of a record type a lookup reads. */
package com.torneno.record.persistence;

public enum RecordTypeView {
  Summary
}
