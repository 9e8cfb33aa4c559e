/* Stand-in for the host: conversions of the expression engine's timestamps (milliseconds since the epoch, as a
 * decimal number). */
package com.torneno.util;

import java.sql.Timestamp;

public final class DateTimeUtils {
  private DateTimeUtils() {
  }

  /** Keeps the fraction of a millisecond in the nanoseconds. */
  public static Timestamp toJavaUnroundedTimestamp(Double millis) {
    long whole = (long) Math.floor(millis);
    Timestamp timestamp = new Timestamp(whole);
    timestamp.setNanos(timestamp.getNanos() + (int) ((millis - whole) * 1_000_000d));
    return timestamp;
  }
}
