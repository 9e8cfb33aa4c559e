/* Stand-in for the host: the content service (documents, process reports...). */
package com.torneno.suiteapi.content;

import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.knowledge.Document;

public interface ContentService {
  /** null when no content has the uuid. */
  Long getIdByUuid(String uuid);

  Long getParentId(Long id) throws AppianException;

  /** The document's version (numbered from 1; Document.CURRENT_VERSION: the latest) with its bytes. */
  Document[] download(Long id, Integer version, Boolean checkout) throws AppianException;
}
