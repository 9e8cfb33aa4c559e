package com.torneno.designobjectdiffs.functions.grid;

import com.torneno.type.cdt.GridDiff;

import java.util.LinkedHashMap;

/**
 * <p>
 * Functions of this type compare two input {@link LinkedHashMap}s (left and
 * right) and create a {@link GridDiff} instance that represents the diff
 * between the two maps.
 * </p>
 * <p>
 * Left diff operations (-) will refer to rows representing entries in the left
 * map that do not have corresponding entries in the right map.
 * </p>
 * <p>
 * Right diff operations (+) will refer to rows representing entries in the
 * right map that do not have corresponding entries in the left map.
 * </p>
 * <p>
 * Change diff operations (->) will refer to rows representing entries whose
 * keys match between the two maps ignoring case, but whose key case, value or
 * description differ.
 * </p>
 * <p>
 * For further details on {@link LinkedHashMap} diff behavior see
 * {@link KeyValueBasedGridDiffCreatorImpl#makeGridDiff(LinkedHashMap, LinkedHashMap)}
 * </p>
 */
public interface KeyValueBasedGridDiffCreator {

  /**
   * Row order follows the iteration order of both maps. Keys are matched ignoring case, and a key
   * found in both maps shares one row.
   */
  GridDiff makeGridDiff(LinkedHashMap<String, KeyValueDescription> leftKeyValues, LinkedHashMap<String, KeyValueDescription> rightKeyValues);
}
