package com.torneno.designobjectdiffs.functions.grid.line;

/**
 * Operation enum used in {@link LineDiff} to identify the type of operation on a line.
 */
public enum LineDiffOperation {
  /**
   * INSERT indicates that the line is an added line and is from the right-hand side of the diff.
   */
  INSERT,
  /**
   * DELETE indicates that the line is a removed line and is from the left-hand side of the diff.
   */
  DELETE,
  /**
   * EQUAL indicates that the line is common to both the left and right side of the diff.
   */
  EQUAL
}
