/* Stand-in for the host: the content service over the documents and process reports of the host data. */
package com.torneno.content;

import com.torneno.host.HostData;
import com.torneno.host.HostData.DocumentData;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.process.analytics2.ProcessReport;

import java.nio.charset.Charset;
import java.util.stream.Stream;

public class ContentServiceImpl implements ContentService {
  @Override
  public Long getIdByUuid(String uuid) {
    HostData data = HostData.current();
    return Stream.concat(data.documents.stream().filter(d -> d.uuid.equals(uuid)).map(d -> d.id),
        data.processReports.stream().filter(r -> r.uuid.equals(uuid)).map(ProcessReport::getId)).findFirst().orElse(null);
  }

  @Override
  public Long getParentId(Long id) throws AppianException {
    return HostData.current().processReports.stream().filter(r -> r.getId().equals(id)).findFirst()
        .orElseThrow(() -> new AppianException("No content with id " + id)).parentId;
  }

  @Override
  public com.torneno.suiteapi.knowledge.Document[] download(Long id, Integer version, Boolean checkout) throws AppianException {
    DocumentData document = HostData.current().documents.stream().filter(d -> d.id.equals(id)).findFirst()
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
