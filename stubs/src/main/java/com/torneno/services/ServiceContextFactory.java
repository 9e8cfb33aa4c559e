/* Stand-in for the host: service contexts of the current user (from the host data) and of the administrator (in the
 * locale an admin run was given, if any). */
package com.torneno.services;

import com.torneno.host.HostData;
import com.torneno.security.auth.SpringSecurityContextHelper;

import java.util.Locale;
import java.util.TimeZone;

public final class ServiceContextFactory {
  private ServiceContextFactory() {
  }

  public static ServiceContext getCurrentUserServiceContext() {
    HostData data = HostData.current();
    return new ServiceContext(data.currentUser, Locale.forLanguageTag(data.locale), TimeZone.getTimeZone(data.timeZone));
  }

  public static ServiceContext getAdministratorServiceContext() {
    HostData data = HostData.current();
    Locale locale = SpringSecurityContextHelper.getLocaleOverride();
    return new ServiceContext("Administrator", locale != null ? locale : Locale.forLanguageTag(data.locale),
        TimeZone.getTimeZone(data.timeZone));
  }
}
