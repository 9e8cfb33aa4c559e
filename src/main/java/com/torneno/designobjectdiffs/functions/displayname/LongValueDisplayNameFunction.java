/*
 * Base for display-name functions whose objects are keyed by numeric ids: it turns Integer input
 * into Long ids and prepares arrays of ids for batch lookups.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypeService;

import java.util.Arrays;

abstract class LongValueDisplayNameFunction extends ValueDisplayNameFunction<Long> {

  LongValueDisplayNameFunction(TypeService typeService) {
    super(typeService);
  }

  @Override
  Long[] getIdListFromInputValue(Value inputValue) {
    // Null and Integer.MIN_VALUE entries both become null ids; example: [7, null, MIN_VALUE] gives
    // [7L, null, null].
    Integer[] ids = (Integer[]) inputValue.getValue();
    final Long[] idConverted = new Long[ids.length];
    for (int i = 0; i < ids.length; i++) {
      Integer id = ids[i];
      idConverted[i] = id != null && id != Integer.MIN_VALUE ? Long.valueOf(id) : null;
    }
    return idConverted;
  }

  @Override
  Long getIdFromInputValue(Value inputValue) {
    Integer id = (Integer) inputValue.getValue();
    return Long.valueOf(id);
  }

  /**
   * Drops nulls and repeats while keeping first-seen order; a null array returns null.
   */
  Long[] filterNullIds(Long[] ids) {
      if (ids == null) {
          return null;
      }

      return Arrays.stream(ids)
          .filter(id -> id != null)
          .distinct()
          .toArray(Long[]::new);
  }
}
