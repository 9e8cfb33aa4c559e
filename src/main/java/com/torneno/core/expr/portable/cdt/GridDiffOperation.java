package com.torneno.core.expr.portable.cdt;

/**
 * The operation of a grid diff row.
 */
public enum GridDiffOperation {
  EQUAL,
  CHANGE,
  INSERT,
  DELETE
}
