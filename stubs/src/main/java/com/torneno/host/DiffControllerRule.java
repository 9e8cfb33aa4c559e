/* Stand-in for the host: the rule a!dod_fwk_controller(uuid, leftVersion, rightVersion, type) of the diff screen. It
 * reads both versions of a process model through the module's own functions (rightVersion -1: the latest) and
 * answers a map of the two sides and whether they differ. */
package com.torneno.host;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.FunctionRegistry;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DiffControllerRule extends HostSpringConfig.HostRule {
  private static final List<String> PARAMETERS = Arrays.asList("uuid", "leftVersion", "rightVersion", "type");
  private final FunctionRegistry registry;

  DiffControllerRule(FunctionRegistry registry) {
    super("dod_fwk_controller");
    this.registry = registry;
  }

  @Override
  public Value eval(EvalPath evalPath, String[] keywords, Value[] arguments, AppianScriptContext context)
      throws ScriptException {
    Value[] placed = new Value[PARAMETERS.size()];
    for (int i = 0; i < arguments.length; i++) {
      placed[keywords == null || keywords[i] == null ? i : PARAMETERS.indexOf(keywords[i])] = arguments[i];
    }
    if (!"processmodel".equalsIgnoreCase(String.valueOf(placed[3]))) {
      throw new IllegalArgumentException("a!dod_fwk_controller compares process models only, not " + placed[3]);
    }
    Value left = call("dod_getprocessmodelversion", evalPath, context, placed[0], placed[1]);
    Value right = "-1".equals(String.valueOf(placed[2]))
        ? call("dod_getprocessmodellatestversion", evalPath, context, placed[0])
        : call("dod_getprocessmodelversion", evalPath, context, placed[0], placed[2]);
    Map<String, Value> result = new LinkedHashMap<>();
    result.put("left", left);
    result.put("right", right);
    result.put("changed", Type.getBooleanValue(!HostMain.format(left).equals(HostMain.format(right))));
    return Type.MAP.valueOf(new ImmutableDictionary(result));
  }

  private Value call(String name, EvalPath evalPath, AppianScriptContext context, Value... arguments)
      throws ScriptException {
    return registry.find(new Id(Domain.SYS, name)).eval(evalPath, null, arguments, context);
  }
}
