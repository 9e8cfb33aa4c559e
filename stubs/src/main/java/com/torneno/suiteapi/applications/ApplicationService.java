/* Stand-in for the host: the applications of the host data. */
package com.torneno.suiteapi.applications;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Optional;

public class ApplicationService {
  public Application getApplicationByUuid(String uuid) throws AppianException {
    return Optional.ofNullable(HostData.findOrNull(HostData.current().applications, uuid)).map(Application::new)
        .orElseThrow(() -> new AppianException("No application with uuid " + uuid));
  }
}
