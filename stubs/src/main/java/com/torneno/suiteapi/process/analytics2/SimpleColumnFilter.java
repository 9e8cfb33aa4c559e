/* Stand-in for the host: a filter on one column of a process report: the column, a comparison and a constant. The
 * host data gives the constant as {instanceType, value}: whole numbers are stored as Long, lists as arrays, and an
 * object {type, id or stringId} as a LocalObject. */
package com.torneno.suiteapi.process.analytics2;

import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.type.TypedValue;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

public class SimpleColumnFilter extends Filter {
  private int columnLocalId;
  private int comparison;
  private TypedValue constant;

  public enum ComparisonType {
    EQUALS(0, "="), NOT_EQUALS(1, "<>"), GREATER_THAN(2, ">"), GREATER_THAN_OR_EQUALS(3, ">="), LESS_THAN(4, "<"),
    LESS_THAN_OR_EQUALS(5, "<=");

    private final int intValue;
    private final String label;

    ComparisonType(int intValue, String label) {
      this.intValue = intValue;
      this.label = label;
    }

    /** null for a code that is not a symbol comparison. */
    public static String getLabelFromIntValue(int intValue) {
      for (ComparisonType type : values()) {
        if (type.intValue == intValue) {
          return type.label;
        }
      }
      return null;
    }
  }

  public SimpleColumnFilter() {
    super(4);
  }

  public int getColumnLocalId() {
    return columnLocalId;
  }

  public int getComparison() {
    return comparison;
  }

  public TypedValue getConstant() {
    return constant;
  }

  @JsonSetter("constant")
  void setConstant(TypedValue constant) {
    this.constant = new TypedValue(constant.getInstanceType(), storage(constant.getValue()));
  }

  private static Object storage(Object json) {
    if (json instanceof Integer) {
      return ((Integer) json).longValue();
    }
    if (json instanceof List) {
      return ((List<?>) json).stream().map(SimpleColumnFilter::storage).toArray();
    }
    return json instanceof Map ? new ObjectMapper().convertValue(json, LocalObject.class) : json;
  }
}
