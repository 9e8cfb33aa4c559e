/* Stand-in for the host: a process model (only what display names read); its name is in the site's locale. */
package com.torneno.suiteapi.process;

import com.torneno.host.HostData;
import com.torneno.host.HostData.ObjectData;
import com.torneno.suiteapi.common.LocaleString;

import java.util.Locale;

public class ProcessModel {
  final ObjectData data;

  public ProcessModel(ObjectData data) {
    this.data = data;
  }

  public Long getId() {
    return data.id;
  }

  public String getUuid() {
    return data.uuid;
  }

  public LocaleString getName() {
    return new LocaleString(Locale.forLanguageTag(HostData.current().locale), data.name);
  }

  /** The summary of a process model. */
  public static class Descriptor extends ProcessModel {
    public Descriptor(ObjectData data) {
      super(data);
    }
  }
}
