/*
 * Turns a content-type label into a numeric type id by way of ContentUuidWithType.ContentType,
 * returning the first id in that type's array as an integer. A label that matches no content type
 * raises IllegalArgumentException instead of yielding null.
 */
package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.record.ui.ContentUuidWithType;

public class GetTypeIdFromTypeLabel extends Function {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_util_getTypeIdFromTypeLabel");

  private static final String[] KEYWORDS = new String[] {
      "label"
  };

  public GetTypeIdFromTypeLabel() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
    check(value, KEYWORDS.length, KEYWORDS.length);
    // The argument is converted to text with toString before the lookup.
    String label = value[0].toString();

    ContentUuidWithType.ContentType contentType = ContentUuidWithType.ContentType.valueFromLabel(label);

    if (contentType == null) {
      throw new IllegalArgumentException("dod_util_getTypeIdFromTypeLabel requires a valid content type.");
    }

    Integer[] typeIds = contentType.getAppianType();

    // The appian type id is the first element in the array
    return Type.INTEGER.valueOf(typeIds[0]);
  }
}
