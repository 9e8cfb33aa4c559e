/* Stand-in for the host: who calls a host service, in which locale and time zone. */
package com.torneno.services;

import java.util.Locale;
import java.util.TimeZone;

public class ServiceContext {
  private final String username;
  private final Locale locale;
  private final TimeZone timeZone;

  public ServiceContext(String username, Locale locale, TimeZone timeZone) {
    this.username = username;
    this.locale = locale;
    this.timeZone = timeZone;
  }

  public String getName() {
    return username;
  }

  public Locale getLocale() {
    return locale;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }
}
