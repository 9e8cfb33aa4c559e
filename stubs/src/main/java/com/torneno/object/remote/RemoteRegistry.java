/* Stand-in for the host: the smart service nodes that plug-ins add (local id to name), from the host data. */
package com.torneno.object.remote;

import com.torneno.host.HostData;

import java.util.Map;

public final class RemoteRegistry {
  private RemoteRegistry() {
  }

  public static Map<String, String> getRemoteSmartServiceNodeMap() {
    return HostData.current().remoteSmartServiceNodes;
  }
}
