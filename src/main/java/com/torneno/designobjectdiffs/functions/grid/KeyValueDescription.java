/*
 * Holds a key, its value list and a description; a null value list becomes an empty list.
 */
package com.torneno.designobjectdiffs.functions.grid;

import java.util.Collections;
import java.util.List;

public class KeyValueDescription {
  
  String key;
  List<String> value;
  String description;
  
  public KeyValueDescription(String key, List<String> value, String description) {
    this.key = key;
    this.value = value == null ? Collections.emptyList() : value;
    this.description = description;
  }
}
