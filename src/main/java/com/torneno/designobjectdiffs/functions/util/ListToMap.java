/*
 * Builds a map from a list by calling keyMapper and valueMapper on each item, in list order. Items
 * whose key comes back null are skipped, and keys are matched ignoring case, so the first spelling
 * seen is the one kept. Repeated keys merge their values into a list through appendToList: item
 * keys "A", "a", "B" with values 1, 2, 3 give {A: [1, 2], B: 3}. A null item list gives a null
 * value, while an empty list or a null mapper gives an empty map.
 */
package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.Data;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.DefaultEvaluable;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Evaluable;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.Session;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Create a map from a list of items, where keys and values can be
 * determined from mapping functions, and a value may contain
 * elements from multiple input items having the same key.
 */
public class ListToMap extends Function {
  private static final long serialVersionUID = 1L;
  public static final Id FN_ID = new Id(Domain.SYS, "dod_util_listToMap");

  private static final String[] KEYWORDS = new String[] {
    "items", "keyMapper", "valueMapper"
  };

  public ListToMap() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 3, 3);

    if (value[0].isNull()) {
      return Type.NULL.nullValue();
    }

    // The item list's storage is cast straight to Object[], so items must arrive as a list value.
    Object[] objects = (Object[]) value[0].getValue();
    int size = objects.length;
    Value keyMapper = value[1];
    Value valueMapper = value[2];

    // Handle null and empty lists
    if (size == 0 || keyMapper.isNull() || valueMapper.isNull()) {
      return Type.MAP.valueOf(ImmutableDictionary.empty());
    }

    // Parallel lists: keys.get(n) pairs with values.get(n), and first-seen order is the order of
    // the finished map.
    List<String> keys = new LinkedList<String>();
    List<Value> values = new LinkedList<Value>();

    for (int i = 0; i < size; i++) {
      Value item = Value.valueOf(context.getSession(), objects[i]);

      // Skip items where we can't determine a key
      Value keyValue = callMapper(evalPath, context, i, keyMapper, item);
      if (keyValue.isNull()) {
        continue;
      }

      // We return a map, so coerce keys to strings
      String key = keyValue.toString();

      // The value mapper runs only for items that produced a key.
      Value valueValue = callMapper(evalPath, context, i, valueMapper, item);
      // Linear case-insensitive scan of the keys found so far, so the work for each item grows
      // with the number of distinct keys.
      int keyIndex = IntStream.range(0, keys.size())
        .filter(i2 -> key.equalsIgnoreCase(keys.get(i2)))
        .findFirst()
        .orElse(-1);

      if (keyIndex == -1) {
        keys.add(key);
        values.add(valueValue);
      }
      else {
        // The first repeat turns a single value into a list, and later repeats append to it.
        values.set(keyIndex, appendToList(context.getSession(), values.get(keyIndex), valueValue));
      }
    }

    return Type.MAP.valueOf(new ImmutableDictionary(keys.toArray(new String[keys.size()]), values.toArray(new Value[values.size()])));
  }

  /**
   * Java nulls become typed null values and a single value is first wrapped in a list. If the list
   * type is not the list form of the new value's type, the list is rebuilt as a list of variants
   * and the new value is wrapped as a Variant, so [1] plus "x" becomes a variant list [1, "x"].
   */
  protected Value appendToList(Session session, Value list, Value other) {
    if(list == null) {
      list = Type.NULL.nullValue();
    }
    if(other == null) {
      other = Type.NULL.nullValue();
    }

    list = list.getRuntimeValue();
    Value runtimeValue = other.getRuntimeValue();

    if(!list.getType().isListType()) {
      list = list.enlist();
    }

    if(list.getType() != runtimeValue.getType().listOf()) {
      // A list already of variants is kept as is, and only the incoming value needs wrapping.
      if(list.getType() != Type.LIST_OF_VARIANT) {
        Variant[] variants = new Variant[list.getLength()];
        for(int i = 0; i < list.getLength(); i++) {
          Object item = list.getElementAt(i);
          variants[i] = new Variant(Value.valueOf(session, item));
        }

        list = Type.LIST_OF_VARIANT.valueOf(variants);
      }

      runtimeValue = new Variant(runtimeValue);
    }

    return Data.append(list, runtimeValue, session);
  }

  protected Value callMapper(EvalPath stack, AppianScriptContext context, int iteration, Value<?> rule, Value argument)
  {
    Evaluable<?> evaluable = DefaultEvaluable.resolve(rule, context);
    // Adds the item's index and the rule reference to the evaluation path before the call.
    EvalPath indexedEvalPath = DefaultEvaluable.appendEvaluableReferenceEvalPath(stack.addPosition(iteration), rule, evaluable);

    try {
      return evaluable.eval(indexedEvalPath, null, new Value[] { argument }, context);
    } catch (ExpressionRuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new ExpressionRuntimeException(e);
    }
  }
}
