/* Stand-in for the host: the host's type PluginInfo, what is known of a deployed plug-in. */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.cdt.PluginInfoConstants;
import com.torneno.host.HostData.PluginData;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

public class PluginInfo extends GeneratedCdt {
  public PluginInfo(TypeService typeService) {
    super(typeService, PluginInfoConstants.QNAME, "key", Type.STRING, "name", Type.STRING, "description", Type.STRING,
        "version", Type.STRING, "vendor", Type.STRING);
  }

  public PluginInfo(TypeService typeService, PluginData plugin) {
    this(typeService);
    setProperty("key", plugin.key);
    setProperty("name", plugin.name);
    setProperty("description", plugin.description);
    setProperty("version", plugin.version);
    setProperty("vendor", plugin.vendor);
  }
}
