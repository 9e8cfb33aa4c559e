/*
 * Variant of DodFriendlyNameForType registered under its own id; it keeps the parent's keyword
 * and, through the implicit super constructor, its setup, and gives the same name or null
 * placeholder by resolving the Type itself first.
 */
package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Locale;

public class DodFriendlyNameForTypeScalar extends DodFriendlyNameForType {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_util_friendlyNameForType_scalar");

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, KEYWORDS.length, KEYWORDS.length);
    Locale locale = context.getLocale();

    if (value[0].isNull()) {
      return getNullPlaceholder(locale);
    }

    Long typeId = value[0].longValue();
    Type type = Type.getType(typeId);
    return Type.STRING.valueOf(getName(type, locale));
  }

}
