/* Stand-in for the host: the applications of the host data. */
package com.torneno.suiteapi.applications;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

public class ApplicationService {
  public Application getApplicationByUuid(String uuid) throws AppianException {
    return HostData.current().applications.stream().filter(a -> a.uuid.equals(uuid)).findFirst().map(Application::new)
        .orElseThrow(() -> new AppianException("No application with uuid " + uuid));
  }
}
