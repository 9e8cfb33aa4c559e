/*
 * Builds a GridDiff from two item lists by running them through the line-based differ and turning
 * every diffed line into one row. makeGridDiff walks the differ's groups in order and passes each
 * group to the handler for its operation. Each handler calls addNewRow, which appends a row and
 * sets its operation, then fills the left side, the right side or both through addNewSide. The
 * type service and differ come from the constructor and are shared by every call.
 */
package com.torneno.designobjectdiffs.functions.grid;

import com.torneno.core.expr.portable.cdt.GridDiffOperation;
import com.torneno.designobjectdiffs.functions.grid.line.LineBasedDiffer;
import com.torneno.designobjectdiffs.functions.grid.line.LineDiff;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.GridDiff;
import com.torneno.type.cdt.GridDiffRow;
import com.torneno.type.cdt.GridDiffRowSide;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ItemBasedGridDiffCreatorImpl implements ItemBasedGridDiffCreator {

  private final TypeService typeService;
  private final LineBasedDiffer lineBasedDiffer;

  public ItemBasedGridDiffCreatorImpl(TypeService typeService, LineBasedDiffer lineBasedDiffer) {
    this.typeService = typeService;
    this.lineBasedDiffer = lineBasedDiffer;
  }

  @Override
  public GridDiff makeGridDiff(List<String> leftItems, List<String> rightItems) {
    List<LineDiff> lineDiffs = lineBasedDiffer.diffLines(leftItems, rightItems);

    GridDiff gridDiff = new GridDiff(typeService);
    gridDiff.getRows();
    for (LineDiff lineDiff : lineDiffs) {
      // Rows follow the differ's order: if it returns EQUAL [a], DELETE [b], INSERT [c] for left
      // [a, b] and right [a, c], the grid gets rows = a|a, - b|, + |c.
      switch (lineDiff.getOperation()) {
        case EQUAL:
          handleEqualDiff(lineDiff, gridDiff);
          break;
        case DELETE:
          handleDeleteDiff(lineDiff, gridDiff);
          break;
        case INSERT:
          handleInsertDiff(lineDiff, gridDiff);
          break;
        default:
          // Reached only for an operation other than the three handled ones.
          throw new IllegalStateException("Unexpected diff operation: " + lineDiff.getOperation());
      }
    }

    return gridDiff;
  }

  private void handleInsertDiff(LineDiff lineDiff, GridDiff gridDiff) {
    for (String item : lineDiff.getLines()) {
      // Inserted items exist only on the right, so the row's left side is never set.
      GridDiffRow row = addNewRow(gridDiff, GridDiffOperation.INSERT);
      addNewRightSide(row, item);
    }
  }

  private void handleDeleteDiff(LineDiff lineDiff, GridDiff gridDiff) {
    for (String item : lineDiff.getLines()) {
      GridDiffRow row = addNewRow(gridDiff, GridDiffOperation.DELETE);
      addNewLeftSide(row, item);
    }
  }

  private void handleEqualDiff(LineDiff lineDiff, GridDiff gridDiff) {
    for (String item : lineDiff.getLines()) {
      GridDiffRow row = addNewRow(gridDiff, GridDiffOperation.EQUAL);
      addNewLeftSide(row, item);
      addNewRightSide(row, item);
    }
  }

  private GridDiffRow addNewRow(GridDiff gridDiff, GridDiffOperation diffOp) {
    GridDiffRow row = new GridDiffRow(typeService);
    gridDiff.getRows().add(row);
    row.setOperation(diffOp);
    return row;
  }

  private void addNewLeftSide(GridDiffRow row, String key) {
    addNewSide(true, row, key);
  }

  private void addNewRightSide(GridDiffRow row, String key) {
    addNewSide(false, row, key);
  }

  private void addNewSide(boolean isLeft, GridDiffRow row, String key) {
    GridDiffRowSide side = new GridDiffRowSide(typeService);
    if (isLeft) {
      row.setLeftSide(side);
    } else {
      row.setRightSide(side);
    }
    side.setKey(key);
    // Plain items have no value, so the key holds the item text and the value list stays empty.
    side.setValue(Collections.emptyList());
  }

}
