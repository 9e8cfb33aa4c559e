/*
 * Splits a composite "recordTypeUuid@dataUuid" string into its record type and record data parts.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import org.springframework.util.Assert;

class RecordDataCompositeUuid {

  final String recordTypeUuid;
  final String recordDataUuid;

  public RecordDataCompositeUuid(String compositeUuid) {
    String[] uuids = compositeUuid.split("@");
    // For example, "a@b" passes, while "a@b@c" fails the assertion.
    Assert.isTrue(uuids.length == 2, "Invalid composite UUID passed. Must be RecordTypeUuid@DataUuid");

    this.recordTypeUuid = uuids[0];
    this.recordDataUuid = uuids[1];
  }
}
