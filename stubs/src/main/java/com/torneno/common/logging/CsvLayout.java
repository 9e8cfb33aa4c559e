/* Stand-in for the host: a CSV log layout: one row per event, its timestamp first, then the message's items (a
 * collection) or the message. */
package com.torneno.common.logging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.spi.LoggingEvent;

public class CsvLayout extends CsvHeaderLayout {
  public CsvLayout(List<String> headers, TimestampFormat timestampFormat) {
    super(headers);
  }

  @Override
  public String format(LoggingEvent event) {
    Object message = event.getMessage();
    List<Object> items = new ArrayList<>();
    items.add(event.getTimeStamp());
    items.addAll(message instanceof Collection ? (Collection<?>) message : Collections.singletonList(message));
    return headerOnce() + row(items);
  }
}
