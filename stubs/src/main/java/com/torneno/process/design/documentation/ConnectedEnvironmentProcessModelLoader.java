/* Stand-in for the host: what the host calls to get a process model from a connected environment. */
package com.torneno.process.design.documentation;

import com.torneno.suiteapi.process.ProcessModel;

public interface ConnectedEnvironmentProcessModelLoader {
  ProcessModel getLatestPublishedProcessModel(String pmUuid, long connEnvID);
}
