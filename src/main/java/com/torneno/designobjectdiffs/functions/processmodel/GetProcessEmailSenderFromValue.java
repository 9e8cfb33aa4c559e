/*
 * Expression function that turns a stored email sender option id into a display name in the
 * caller's locale. The custom-sender id maps to a localized label. Any other id is matched against
 * the configured "from" options, and an id that matches none yields a null string.
 */
package com.torneno.designobjectdiffs.functions.processmodel;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils;
import com.torneno.process.common.util.EmailAddressConfig;

import java.util.Locale;

public class GetProcessEmailSenderFromValue extends Function {
  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "dod_pm_node_getEmailSenderFromValue";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
  private static final String[] KEYWORDS = new String[] { "emailOptionId" };

  public GetProcessEmailSenderFromValue() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, KEYWORDS.length);
    String emailOptionId = value[0].toString();
    Locale locale = context.getLocale();
    // The custom-sender id is checked before the configured options, and its label comes from the
    // diff resource strings rather than from EmailAddressConfig.
    if ("customSenderOption_appian_internal".equals(emailOptionId)) {
      return Type.STRING.valueOf(
          DiffProcessModelConverterUtils.getDodResourceString("label.pmNode.sendEmail.customSenderOption_appian_internal", locale));
    }
    // The options are fetched for the "from" role and the evaluation locale on every call, so
    // display names follow the caller's language.
    EmailAddressConfig.EmailOption[] addresses = ((EmailAddressConfig) ConfigObjectRepository
        .getConfigObject(EmailAddressConfig.class)).getOptions("from", locale);
    // The first option whose id equals the argument wins. Options with a null id are skipped
    // rather than compared.
    for (EmailAddressConfig.EmailOption address : addresses) {
      if (address.getId() != null && address.getId().equals(emailOptionId)) {
        return Type.STRING.valueOf(address.getDisplayName());
      }
    }
    // No match yields a null of the string type, so the result stays string-typed in every case.
    return Type.STRING.valueOf(null);
  }
}
