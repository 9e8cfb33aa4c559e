/* Stand-in for the host: a log4j layout that writes CSV: its header row once, before the first row. */
package com.torneno.common.logging;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Layout;

public abstract class CsvHeaderLayout extends Layout {
  /** How a row's leading timestamp is written. */
  public enum TimestampFormat {
    /** Milliseconds since the epoch. */
    NUMERIC_TIMESTAMP
  }

  private final List<String> headers;
  private boolean headerWritten;

  protected CsvHeaderLayout(List<String> headers) {
    this.headers = headers;
  }

  /** The header row the first time, then nothing. */
  protected synchronized String headerOnce() {
    if (headerWritten) {
      return "";
    }
    headerWritten = true;
    return row(headers);
  }

  protected static String row(Collection<?> items) {
    return items.stream().map(CsvHeaderLayout::cell).collect(Collectors.joining(",")) + LINE_SEP;
  }

  private static String cell(Object item) {
    String text = String.valueOf(item);
    return text.matches(".*[,\"\\r\\n].*") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
  }

  @Override
  public boolean ignoresThrowable() {
    return true;
  }

  @Override
  public void activateOptions() {
  }
}
