/* Stand-in for the host: makes the opaque identifier of a diff (object, versions, environment) and reads it back. */
package com.torneno.record.ui;

import com.torneno.record.ui.OpaqueUrlBuilderImpl.DiffIdentifierTuple;

public interface OpaqueUrlBuilder {
  String makeDiffObjectOpaque(int contentTypeId, String uuid, String leftVersionId, String rightVersionId);

  String makeDiffObjectOpaque(int contentTypeId, String uuid, String leftVersionId, String rightVersionId, Integer connectedEnvironmentId);

  DiffIdentifierTuple makeDiffObjectTransparent(String opaqueUrl);
}
