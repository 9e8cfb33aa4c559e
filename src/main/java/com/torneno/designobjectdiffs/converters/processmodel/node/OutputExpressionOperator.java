/*
 * Enumerates output-expression operators with their one-character symbols and maps each symbol
 * back to its operator through a static map built once during enum class initialization.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an operator + container of literal "operator symbols" that can be parsed by {@link
 * ParsedOutputExpression}.
 */
enum OutputExpressionOperator {
  IS_ADDED_TO("+"),
  IS_APPENDED_TO("&"),
  IS_DIVIDED_INTO("/"),
  IS_MULTIPLIED_BY("*"),
  /**
   * Having no symbol, IS_STORED_AS is never put in the map, so lookup cannot return it.
   */
  IS_STORED_AS(null),
  IS_STORED_AT_INDEX("]"),
  IS_SUBTRACTED_FROM("-"),
  @Deprecated IS_THE_POWER_TO_EXPONENTIATE("^");

  private static Map<String, OutputExpressionOperator> symbolMap;

  static {
    symbolMap = new HashMap<>();
    for (OutputExpressionOperator op : values()) {
      if (op.symbol != null) {
        symbolMap.put(op.symbol, op);
      }
    }
  }

  private final String symbol;

  OutputExpressionOperator(String symbol) {
    this.symbol = symbol;
  }

  /**
   * Returns null for any symbol not in the map.
   */
  static OutputExpressionOperator lookup(String symbol) {
    return symbolMap.get(symbol);
  }
}
