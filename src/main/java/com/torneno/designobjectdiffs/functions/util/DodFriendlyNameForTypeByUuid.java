/*
 * Looks up a type by its uuid and returns its localized display name, reusing
 * DodFriendlyNameForType.getName so non-system types get their namespace. Unlike the id-based
 * function it has no null placeholder, and any lookup or naming failure yields a null string
 * result instead of an error.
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

import java.util.Locale;

public class DodFriendlyNameForTypeByUuid extends Function {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_util_friendlyNameForTypeByUuid");

  private static final String[] KEYWORDS = new String[] { "uuid" };

  public DodFriendlyNameForTypeByUuid() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
    check(value, KEYWORDS.length, KEYWORDS.length);
    String uuid = value[0].toString();

    Locale locale = context.getLocale();
    String friendlyName;
    try {
      Type type = Type.getType(uuid);
      friendlyName = DodFriendlyNameForType.getName(type, locale);
    } catch(Exception e) {
      friendlyName = null;
    }
    return Type.STRING.valueOf(friendlyName);
  }

}
