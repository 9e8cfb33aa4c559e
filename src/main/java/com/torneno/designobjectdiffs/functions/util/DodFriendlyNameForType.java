/*
 * Converts a numeric type id into a display name in the caller's locale, returning a localized
 * placeholder text when the id is null. Names of non-system types are run through the
 * "typeNameWithNamespace" pattern with the type's namespace, while system types keep the plain
 * friendly name. The static helpers are also called by the by-uuid variant and inherited by the
 * scalar variant, so changes here affect all three functions.
 */
package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.exprdesigner.sysrulemetadata.FriendlyTypeNames;
import com.torneno.util.BundleUtils;

import java.util.Locale;
import java.util.ResourceBundle;

public class DodFriendlyNameForType extends Function {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_util_friendlyNameForType");

  static final String[] KEYWORDS = new String[] { "typeId" };

  /**
   * The bundle base name is this class's fully qualified name, so its properties files must sit at
   * that package path.
   */
  private static final String TEXT_BUNDLE = DodFriendlyNameForType.class.getName();

  public DodFriendlyNameForType() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // Both minimum and maximum are the keyword count, so exactly one argument is accepted.
    check(value, KEYWORDS.length, KEYWORDS.length);
    Locale locale = context.getLocale();

    if (value[0].isNull()) {
      return getNullPlaceholder(locale);
    }

    Long typeId = value[0].longValue();
    return Type.STRING.valueOf(getName(typeId, locale));
  }

  public static Value<String> getNullPlaceholder(Locale locale) {
    return Type.STRING.valueOf(getResource(locale, "nullTypePlaceholder"));
  }

  public static String getName(Long typeId, Locale locale) {
    Type type = Type.getType(typeId);
    return getName(type, locale);
  }

  public static String getName(Type type, Locale locale) {
    String formattedTypeName = FriendlyTypeNames.getFriendlyTypeName(type, locale);
    // Only types that are not system types get the namespace, via the bundle pattern with the
    // friendly name and namespace as parameters.
    if (!type.getDatatype().isSystemType()) {
      String namespace = type.getDatatype().getNamespace();
      formattedTypeName = getResource(locale, "typeNameWithNamespace", formattedTypeName, namespace);
    }
    return formattedTypeName;
  }

  protected static String getResource(Locale locale, String key, String... params) {
    // The bundle is looked up on each call using the context locale.
    ResourceBundle resourceBundle = ResourceBundle.getBundle(TEXT_BUNDLE, locale);
    return BundleUtils.getText(resourceBundle, key, params);
  }

}
