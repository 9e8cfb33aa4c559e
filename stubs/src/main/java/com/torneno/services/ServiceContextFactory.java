/* Stand-in for the host: service contexts of the current user (from the host data) and of the administrator. */
package com.torneno.services;

import com.torneno.host.HostData;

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
    return new ServiceContext("Administrator", Locale.forLanguageTag(data.locale), TimeZone.getTimeZone(data.timeZone));
  }
}
