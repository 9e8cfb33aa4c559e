/* Stand-in for the host: the plug-ins deployed, from the host data. */
package com.torneno.plugins.cfg;

import com.torneno.host.HostData;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.PluginInfo;

public class PluginConfigurationService {
  private final TypeService typeService;

  public PluginConfigurationService(TypeService typeService) {
    this.typeService = typeService;
  }

  /** null for a key no plug-in has. */
  public PluginInfo getPluginInfoForKey(String key) {
    return HostData.current().plugins.stream().filter(p -> p.key.equals(key)).findFirst()
        .map(p -> new PluginInfo(typeService, p)).orElse(null);
  }
}
