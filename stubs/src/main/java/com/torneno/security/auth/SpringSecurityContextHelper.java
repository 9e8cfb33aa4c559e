/* Stand-in for the host: runs work as the administrator. A thread-local flag marks it; host service stand-ins read
 * it (isRunningAsAdmin) to show objects that are hidden from the current user. */
package com.torneno.security.auth;

import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Locale;

public final class SpringSecurityContextHelper {
  private static final ThreadLocal<Boolean> ADMIN = ThreadLocal.withInitial(() -> false);
  private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<>();

  public interface AdminWork<T> {
    T call() throws Exception;
  }

  private SpringSecurityContextHelper() {
  }

  public static boolean isRunningAsAdmin() {
    return ADMIN.get();
  }

  /** The locale an admin run was given; null when none was. */
  public static Locale getLocaleOverride() {
    return LOCALE.get();
  }

  /** Runs as admin in the locale given; exceptions propagate unchanged. */
  public static <T> T runAsAdminOverrideLocalePropagateException(Locale locale, AdminWork<T> work) throws Exception {
    Locale before = LOCALE.get();
    LOCALE.set(locale);
    try {
      return runAsAdminWithException(work);
    } finally {
      LOCALE.set(before);
    }
  }

  public static <T> T runAsAdminWithException(AdminWork<T> work) throws Exception {
    boolean before = ADMIN.get();
    ADMIN.set(true);
    try {
      return work.call();
    } finally {
      ADMIN.set(before);
    }
  }

  /** Checked exceptions other than AppianException are wrapped in a RuntimeException. */
  public static <T> T runAsAdminWithAppianException(AdminWork<T> work) throws AppianException {
    try {
      return runAsAdminWithException(work);
    } catch (AppianException | RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Checked exceptions are wrapped in a RuntimeException. */
  public static <T> T runAsAdmin(AdminWork<T> work) {
    try {
      return runAsAdminWithException(work);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
