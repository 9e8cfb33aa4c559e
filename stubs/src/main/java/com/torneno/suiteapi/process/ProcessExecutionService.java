/* Stand-in for the host: the processes of the host data. */
package com.torneno.suiteapi.process;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.exceptions.AppianException;

public class ProcessExecutionService {
  public ProcessProperties getProcessProperties(Long id) throws AppianException {
    return new ProcessProperties(HostData.find(HostData.current().processes, id));
  }
}
