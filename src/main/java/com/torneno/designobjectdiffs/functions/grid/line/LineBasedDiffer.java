/*
 * Diffs two line lists into an ordered list of LineDiff groups.
 */
package com.torneno.designobjectdiffs.functions.grid.line;

import java.util.List;

public interface LineBasedDiffer {

  List<LineDiff> diffLines(List<String> leftLines, List<String> rightLines);
}
