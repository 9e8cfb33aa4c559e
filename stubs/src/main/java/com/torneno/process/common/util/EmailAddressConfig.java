/* Stand-in for the host: the address options of email nodes, by field ("from"...), from the host data. */
package com.torneno.process.common.util;

import com.torneno.host.HostData;

import java.util.Locale;

public class EmailAddressConfig {
  /** The options of the field, as the host data lists them. */
  public EmailOption[] getOptions(String field, Locale locale) {
    return HostData.current().emailAddressOptions.stream().filter(o -> field.equals(o.field))
        .map(o -> new EmailOption(o.id, o.displayName))
        .toArray(EmailOption[]::new);
  }

  public static class EmailOption {
    private final String id;
    private final String displayName;

    public EmailOption(String id, String displayName) {
      this.id = id;
      this.displayName = displayName;
    }

    public String getId() {
      return id;
    }

    public String getDisplayName() {
      return displayName;
    }
  }
}
