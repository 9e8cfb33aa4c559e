/*
 * Expression function that looks up a plugin's configuration by key and returns it as a PluginInfo
 * typed value. When no plugin has that key, it returns a null of the PluginInfo type. It takes one
 * keyword argument, "key", and asks the shared PluginConfigurationService on each call.
 */
package com.torneno.designobjectdiffs.functions.plugins;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.cdt.PluginInfoConstants;
import com.torneno.plugins.cfg.PluginConfigurationService;
import com.torneno.type.cdt.PluginInfo;

public class GetPluginInfoByKey extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_getPluginInfoByKey");
  /**
   * The keyword names are registered in the constructor, and "key" is the argument read as
   * value[0].
   */
  private static final String[] KEYWORDS = new String[]{"key"};
  private final PluginConfigurationService pluginConfigurationService;

  public GetPluginInfoByKey(PluginConfigurationService pluginConfigurationService) {
    setKeywords(KEYWORDS);
    this.pluginConfigurationService = pluginConfigurationService;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
    // The key is passed to the service in its string form, whatever type the caller supplied.
    PluginInfo pluginInfo = pluginConfigurationService.getPluginInfoForKey(value[0].toString());
    if(pluginInfo != null) {
      return Value.fromTypedValue(pluginInfo.toTypedValue());
    }
    // A null of the PluginInfo type, rather than an untyped null, keeps the result typed the same
    // way whether or not a plugin was found.
    return Type.getType(PluginInfoConstants.QNAME).nullValue();
  }
}
