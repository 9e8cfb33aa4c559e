/* Stand-in for the host: builds a dictionary entry by entry. */
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

public final class DictionaryBuilder {
  private final Dictionary dictionary = new Dictionary();

  public static DictionaryBuilder builder() {
    return new DictionaryBuilder();
  }

  public DictionaryBuilder put(String key, Value value) {
    dictionary.put(key, value);
    return this;
  }

  public Dictionary build() {
    return dictionary;
  }
}
