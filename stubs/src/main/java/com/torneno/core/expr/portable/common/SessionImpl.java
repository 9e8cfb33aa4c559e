/* Stand-in for the host: a session with a locale and a time zone. */
package com.torneno.core.expr.portable.common;

import java.util.Locale;
import java.util.TimeZone;

public class SessionImpl implements Session {
  private final Locale locale;
  private final TimeZone timeZone;
  private final String username;

  public SessionImpl(Locale locale, TimeZone timeZone) {
    this(locale, timeZone, null);
  }

  public SessionImpl(Locale locale, TimeZone timeZone, String username) {
    this.locale = locale;
    this.timeZone = timeZone;
    this.username = username;
  }

  @Override
  public Locale getLocale() {
    return locale;
  }

  @Override
  public String getUsername() {
    return username;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }
}
