/* Stand-in for the host: the process analytics service over the process reports of the host data. */
package com.torneno.process.analytics2.service;

import com.torneno.host.HostData;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;
import com.torneno.suiteapi.process.analytics2.ProcessReport;

import java.util.Comparator;

public class OceanService {
  public ProcessReport getProcessReport(Long id) throws PrivilegeException {
    return getProcessReport(id, Document.CURRENT_VERSION);
  }

  /** The report's version (Document.CURRENT_VERSION: the highest); one that is missing or hidden from the current
   * user is refused. */
  public ProcessReport getProcessReport(Long id, Integer version) throws PrivilegeException {
    ProcessReport report = HostData.current().processReports.stream()
        .filter(r -> r.getId().equals(id) && (Document.CURRENT_VERSION.equals(version) || version.equals(r.version)))
        .max(Comparator.comparingInt(r -> r.version)).orElse(null);
    if (report == null || !report.visible()) {
      throw new PrivilegeException("No process report " + id + " version " + version + " visible to "
          + HostData.current().currentUser);
    }
    return report;
  }
}
