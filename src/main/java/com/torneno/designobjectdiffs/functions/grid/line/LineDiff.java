package com.torneno.designobjectdiffs.functions.grid.line;

import java.util.List;

/**
 * Interface that represents a difference between left lines and/or right lines. The list of lines are those from either the 
 * left or right lines depending on the operation type:
 * INSERT: list of lines are from the right lines.
 * DELETE: list of lines are from the left lines.
 * EQUAL: list of lines are either from the left or right lines, since they are equal already.
 */
public interface LineDiff {

  LineDiffOperation getOperation();
  List<String> getLines(); 
  
  /**
   * Interfaces cannot provide a default toString, so implementations can delegate to this. For
   * example, it produces "LineDiff(EQUAL, [a, b])".
   */
  default String defaultToString() {
    return String.format("LineDiff(%1$s, %2$s)", getOperation(), getLines());
  }
}
