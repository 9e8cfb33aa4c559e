/* Stand-in for the host: the host function that gives the values of a map or dictionary, all of them in order or
 * those of the keys given (null where a key is missing). */
package com.torneno.core.expr.fn.sail;

import com.torneno.core.Data;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Map;

public class GetValuesFromMapOrDictionary extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "getValuesFromMapOrDictionary");

  public GetValuesFromMapOrDictionary() {
    setKeywords("mapOrDictionary", "keys");
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] parameters, AppianScriptContext context) {
    check(parameters, 1, 2);
    Value source = parameters[0].getRuntimeValue();
    if (source.isNull()) {
      return Type.LIST_OF_VARIANT.valueOf(new com.torneno.core.data.Variant[0]);
    }
    if (!(source.getValue() instanceof Map)) {
      throw new ExpressionRuntimeException("Expression evaluation error: a map or dictionary was expected, but a value of type "
          + source.getType() + " was given");
    }
    Map<String, Value> entries = (Map<String, Value>) source.getValue();
    if (parameters.length < 2 || parameters[1].isNull()) {
      return Data.listOf(entries.values().toArray(new Value[0]));
    }
    Value keys = parameters[1].getRuntimeValue();
    Value[] values = new Value[keys.getLength()];
    for (int i = 0; i < values.length; i++) {
      Value found = entries.get(String.valueOf(keys.getElementAt(i)));
      values[i] = found == null ? Type.NULL.nullValue() : found;
    }
    return Data.listOf(values);
  }
}
