/*
 * Builds a GridDiff from two plain lists of items, left and right.
 */
package com.torneno.designobjectdiffs.functions.grid;

import com.torneno.type.cdt.GridDiff;

import java.util.List;

public interface ItemBasedGridDiffCreator {
  GridDiff makeGridDiff(List<String> leftItems, List<String> rightItems);
}
