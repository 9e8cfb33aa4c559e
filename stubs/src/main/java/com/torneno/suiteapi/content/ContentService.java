/* Stand-in for the host: the content of the host data (applications, documents, process reports; the design objects of
 * "content" by id or uuid, one version kept). */
package com.torneno.suiteapi.content;

import com.torneno.host.HostData;
import com.torneno.host.HostData.DocumentData;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

public class ContentService {
  public Content getVersion(Long id, Integer version) throws AppianException {
    return new Content(HostData.find(HostData.current().content, id));
  }

  public Content getVersion(String uuid, Integer version) throws AppianException {
    return new Content(HostData.find(HostData.current().content, uuid));
  }

  /** One entry per id; null where the id is unknown or hidden from the caller. */
  public Content[] getVersions(Object[] idsOrUuids, Integer version) {
    return Arrays.stream(idsOrUuids).map(id -> HostData.visibleOrNull(HostData.current().content, id))
        .map(data -> data == null ? null : new Content(data)).toArray(Content[]::new);
  }

  /** The id of each uuid's content, null where no content has it. */
  public Long[] getIdsByUuid(String[] uuids) {
    Long[] ids = new Long[uuids.length];
    for (int i = 0; i < uuids.length; i++) {
      ids[i] = getIdByUuid(uuids[i]);
    }
    return ids;
  }

  /** null when no content has the uuid. */
  public Long getIdByUuid(String uuid) {
    HostData data = HostData.current();
    return Stream.of(data.content, data.applications, data.documents, data.processReports)
        .map(objects -> HostData.findOrNull(objects, uuid)).filter(Objects::nonNull).map(o -> o.id)
        .findFirst().orElse(null);
  }

  /** The folder of the process report's newest version (the highest). */
  public Long getParentId(Long id) throws AppianException {
    return HostData.current().processReports.stream().filter(r -> r.getId().equals(id))
        .max(Comparator.comparingInt(r -> r.version))
        .orElseThrow(() -> new AppianException("No content with id " + id)).parentId;
  }

  /** The document's version (numbered from 1; Document.CURRENT_VERSION: the latest) with its bytes. */
  public com.torneno.suiteapi.knowledge.Document[] download(Long id, Integer version, Boolean checkout) throws AppianException {
    DocumentData document = Optional.ofNullable(HostData.findOrNull(HostData.current().documents, id))
        .orElseThrow(() -> new AppianException("No document with id " + id));
    int number = Document.CURRENT_VERSION.equals(version) ? document.versions.size() : version;
    if (number < 1 || number > document.versions.size()) {
      throw new AppianException("Document " + id + " has no version " + version);
    }
    HostData.DocumentVersionData file = document.versions.get(number - 1);
    byte[] bytes = file.text == null ? null : file.text.getBytes(Charset.forName(file.charset));
    return new com.torneno.suiteapi.knowledge.Document[] {
        new com.torneno.suiteapi.knowledge.Document(document.uuid, document.name, document.extension, number, bytes)};
  }
}
