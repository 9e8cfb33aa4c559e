/* Stand-in for the host: operations on list values. */
package com.torneno.core;

import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.Session;

import java.lang.reflect.Array;

public final class Data {
  private Data() {
  }

  /** The list with the item added at its end; the item must be of the list's element type (a variant for a list of variants). */
  public static Value append(Value list, Value item, Session session) {
    Type listType = list.getType();
    Type elementType = listType.getTypeOf();
    int length = list.getLength();
    Object array = Array.newInstance(elementType.getStorageClass(), length + 1);
    for (int i = 0; i < length; i++) {
      Array.set(array, i, list.getElementAt(i));
    }
    Object stored = elementType == Type.VARIANT ? (item instanceof Variant ? item : new Variant(item)) : item.getValue();
    Array.set(array, length, stored);
    return listType.valueOf(array);
  }

  /** A list of the values: of their one type where they share a scalar, map or CDT type, else a list of variants. */
  public static Value listOf(Value[] values) {
    Type common = values.length == 0 ? null : values[0].getType();
    for (Value v : values) {
      if (v.getType() != common || v.getType().isListType() || v.isNull()) {
        common = null;
      }
    }
    if (common == null || common == Type.VARIANT || common == Type.FUNCTION_REFERENCE) {
      Variant[] variants = new Variant[values.length];
      for (int i = 0; i < values.length; i++) {
        variants[i] = new Variant(values[i]);
      }
      return Type.LIST_OF_VARIANT.valueOf(variants);
    }
    Object array = Array.newInstance(common.getStorageClass(), values.length);
    for (int i = 0; i < values.length; i++) {
      Array.set(array, i, values[i].getValue());
    }
    return common.listOf().valueOf(array);
  }
}
