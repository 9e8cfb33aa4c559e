package com.torneno.designobjectdiffs.functions.grid;

import com.torneno.core.expr.portable.cdt.GridDiffOperation;
import com.torneno.designobjectdiffs.functions.grid.line.LineBasedDiffer;
import com.torneno.designobjectdiffs.functions.grid.line.LineDiff;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.GridDiff;
import com.torneno.type.cdt.GridDiffRow;
import com.torneno.type.cdt.GridDiffRowSide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * <p>
 * Functions of this type compare two input {@link LinkedHashMap}s (left and right) and create a {@link GridDiff} instance that represents the diff
 * between the two maps.
 * </p>
 * 
 * <p>
 * Left diff operations (-) will refer to rows representing entries in the left map that do not have corresponding entries in the right map.
 * </p>
 * 
 * <p>
 * Right diff operations (+) will refer to rows representing entries in the right map that do not have corresponding entries in the left map.
 * </p>
 * 
 * <p>
 * Change diff operations (->) will refer to rows representing entries whose keys match between the two maps ignoring case, but whose key case,
 * value or description differ.
 * </p>
 * 
 * <p>
 * For further details on {@link LinkedHashMap} diff behavior see {@link KeyValueBasedGridDiffCreatorImpl#makeGridDiff(LinkedHashMap, LinkedHashMap)}
 * </p>
 */
@SuppressWarnings("WeakerAccess")
public class KeyValueBasedGridDiffCreatorImpl implements KeyValueBasedGridDiffCreator {

  private final TypeService typeService;
  private final LineBasedDiffer lineBasedDiffer;

  public KeyValueBasedGridDiffCreatorImpl(TypeService typeService, LineBasedDiffer lineBasedDiffer) {
    this.typeService = typeService;
    this.lineBasedDiffer = lineBasedDiffer;
  }

  /**
   * <p>
   * Compares the left and right {@link LinkedHashMap}s.
   * </p>
   * 
   * <p>
   * Does a line-based diff between the lowercase key lists of left and right. Map entries whose keys match and are in the same order between
   * left and right (ignoring case) will each be represented by a single {@link GridDiff} row. That row has the equal operation (=) when the key
   * case, the value and the description all match, and the change operation (->) otherwise.
   * </p>
   * 
   * <p>
   * Map entries whose keys are only in the left map will be represented by one grid diff row with the delete operation (-). Each row will refer
   * to 1.) a map entry in the left map and 2.) an empty/no corresponding entry in the right map.
   * </p>
   * 
   * <p>
   * Map entries whose keys are only in the right map will be represented by one grid diff row with the insert operation (+). Each row will refer
   * to 1.) a map entry in the right map and 2.) an empty/no corresponding entry in the left map.
   * </p>
   * 
   * <p>
   * Two keys of the same map that differ only in case make the key mapping fail with an {@link IllegalStateException}.
   * </p>
   * 
   * @param leftKeyValues
   *          a LinkedHashMap with which rightKeyValues will be compared to
   * @param rightKeyValues
   *          a LinkedHashMap whose entries will be compared against leftKeyValues
   * @return a GridDiff representing the diff between the two maps
   * 
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public GridDiff makeGridDiff(LinkedHashMap<String, KeyValueDescription> leftKeyValues, LinkedHashMap<String, KeyValueDescription> rightKeyValues) {
    // Keys are copied into lists so their insertion order can be diffed. Each key map links a
    // lowercase key back to the key as written in that map.
    List<String> leftKeys = new ArrayList<>(leftKeyValues.keySet());
    Map<String, String> leftLowerCaseKeyMap = makeKeyMap(leftKeys);
    List<String> rightKeys = new ArrayList<>(rightKeyValues.keySet());
    Map<String, String> rightLowerCaseKeyMap = makeKeyMap(rightKeys);

    // The diff runs on lowercased keys so that keys differing only in case line up. For example,
    // left [A, b] and right [a, B] give one EQUAL run of two rows, and both rows are CHANGE.
    List<LineDiff> lowerCaseDiffs = lineBasedDiffer
        .diffLines(leftKeys.stream().map(String::toLowerCase).collect(Collectors.toList()), rightKeys.stream().map(String::toLowerCase).collect(Collectors.toList()));

    GridDiff gridDiff = new GridDiff(typeService);
    gridDiff.getRows();
    for (LineDiff lowerCaseDiff : lowerCaseDiffs) {
      switch (lowerCaseDiff.getOperation()) {
        case EQUAL:
          handleEqualDiff(lowerCaseDiff, gridDiff, leftKeyValues, rightKeyValues, leftLowerCaseKeyMap, rightLowerCaseKeyMap);
          break;
        case DELETE:
          handleDeleteDiff(lowerCaseDiff, gridDiff, leftKeyValues, leftLowerCaseKeyMap);
          break;
        case INSERT:
          handleInsertDiff(lowerCaseDiff, gridDiff, rightKeyValues, rightLowerCaseKeyMap);
          break;
        // The default branch is reached only if LineDiffOperation gains a value.
        default:
          throw new IllegalStateException("Unexpected diff operation: " + lowerCaseDiff.getOperation());
      }
    }

    return gridDiff;
  }

  private Map<String, String> makeKeyMap(List<String> strings) {
    // Collectors.toMap throws IllegalStateException on a duplicate key. For example, "Key" and
    // "key" in the same map both become "key" and make this fail.
    return strings.stream().collect(Collectors.toMap(String::toLowerCase, Function.identity()));
  }

  private void handleInsertDiff(LineDiff lowerCaseDiff, GridDiff gridDiff, Map<String, KeyValueDescription> rightKeyValues,
      Map<String, String> lowerCaseKeyMap) {
    for (String lowerCaseInsertedKey : lowerCaseDiff.getLines()) {
      // INSERT lines come from the right keys, so this lookup uses the right map's lowercase keys.
      String origCaseInsertedKey = lowerCaseKeyMap.get(lowerCaseInsertedKey);
      GridDiffRow row = addNewRow(gridDiff, GridDiffOperation.INSERT);
      addNewRightSide(row, origCaseInsertedKey, rightKeyValues.get(origCaseInsertedKey));
    }
  }

  private void handleDeleteDiff(LineDiff lowerCaseDiff, GridDiff gridDiff, Map<String, KeyValueDescription> leftKeyValues,
      Map<String, String> lowerCaseKeyMap) {
    for (String lowerCaseDeletedKey : lowerCaseDiff.getLines()) {
      String origCaseDeletedKey = lowerCaseKeyMap.get(lowerCaseDeletedKey);
      GridDiffRow row = addNewRow(gridDiff, GridDiffOperation.DELETE);
      addNewLeftSide(row, origCaseDeletedKey, leftKeyValues.get(origCaseDeletedKey));
    }
  }

  private void handleEqualDiff(LineDiff lowerCaseDiff, GridDiff gridDiff, Map<String, KeyValueDescription> leftKeyValues,
      Map<String, KeyValueDescription> rightKeyValues, Map<String, String> leftLowerCaseKeyMap, Map<String, String> rightLowerCaseKeyMap) {
    for (String lowerCaseEqualKey : lowerCaseDiff.getLines()) {
      // An EQUAL line exists in both lowercased lists, so both key maps hold it, possibly with
      // different case.
      String origLeftKey = leftLowerCaseKeyMap.get(lowerCaseEqualKey);
      String origRightKey = rightLowerCaseKeyMap.get(lowerCaseEqualKey);
      
      List<String> leftValue = leftKeyValues.get(origLeftKey).value;
      List<String> rightValue = rightKeyValues.get(origRightKey).value;
      // A null description is compared as "", so null and "" do not by themselves make a CHANGE
      // row. The side still stores the description unmodified.
      String leftDescription = leftKeyValues.get(origLeftKey).description == null ? "" : leftKeyValues.get(origLeftKey).description;
      String rightDescription = rightKeyValues.get(origRightKey).description == null ? "" : rightKeyValues.get(origRightKey).description;
      // EQUAL needs an exact key match as well as equal values and descriptions. For example,
      // "Color"=[red] against "color"=[red] is CHANGE.
      GridDiffOperation diffOp = leftValue.equals(rightValue) && origLeftKey.equals(origRightKey) && leftDescription.equals(rightDescription) ? GridDiffOperation.EQUAL : GridDiffOperation.CHANGE;
      GridDiffRow row = addNewRow(gridDiff, diffOp);
      addNewLeftSide(row, origLeftKey, leftKeyValues.get(origLeftKey));
      addNewRightSide(row, origRightKey, rightKeyValues.get(origRightKey));
    }
  }

  private GridDiffRow addNewRow(GridDiff gridDiff, GridDiffOperation diffOp) {
    GridDiffRow row = new GridDiffRow(typeService);
    gridDiff.getRows().add(row);
    row.setOperation(diffOp);
    return row;
  }

  private void addNewLeftSide(GridDiffRow row, String key, KeyValueDescription keyValueDescription) {
    addNewSide(true, row, key, keyValueDescription);
  }

  private void addNewRightSide(GridDiffRow row, String key, KeyValueDescription keyValueDescription) {
    addNewSide(false, row, key, keyValueDescription);
  }

  /**
   * Both sides take the key with its original case, the value list and the description unmodified.
   */
  private void addNewSide(boolean isLeft, GridDiffRow row, String key, KeyValueDescription keyValueDescription) {
    GridDiffRowSide side = new GridDiffRowSide(typeService);
    if (isLeft) {
      row.setLeftSide(side);
    } else {
      row.setRightSide(side);
    }
    side.setKey(key);
    side.setValue(keyValueDescription.value);
    side.setDescription(keyValueDescription.description);
  }
}
