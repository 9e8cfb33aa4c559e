/* Stand-in for the host: the rule a!dod_fwk_controller(uuid, leftVersion, rightVersion, type) of the diff screen. It
 * gets both versions of a process model as the diff framework does, through the module's own functions inside
 * dod_fwk_asGetObjectFn (rightVersion -1: the latest), and answers a map of the two sides and whether they differ. */
package com.torneno.host;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.ParseFactory;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DiffControllerRule extends HostSpringConfig.HostRule {
  private static final List<String> PARAMETERS = Arrays.asList("uuid", "leftVersion", "rightVersion", "type");

  DiffControllerRule() {
    super("dod_fwk_controller");
  }

  @Override
  public Value eval(EvalPath evalPath, String[] keywords, Value[] arguments, AppianScriptContext context)
      throws ScriptException {
    String[] placed = new String[PARAMETERS.size()];
    for (int i = 0; i < arguments.length; i++) {
      placed[keywords == null || keywords[i] == null ? i : PARAMETERS.indexOf(keywords[i])] = arguments[i].toString();
    }
    if (!"processmodel".equalsIgnoreCase(placed[3])) {
      throw new IllegalArgumentException("a!dod_fwk_controller compares process models only, not " + placed[3]);
    }
    Value left = getObject(evalPath, context, "dod_getprocessmodelversion(%s, %s)", placed[0], placed[1]);
    Value right = "-1".equals(placed[2])
        ? getObject(evalPath, context, "dod_getprocessmodellatestversion(%s)", placed[0])
        : getObject(evalPath, context, "dod_getprocessmodelversion(%s, %s)", placed[0], placed[2]);
    Map<String, Value> result = new LinkedHashMap<>();
    result.put("left", left);
    result.put("right", right);
    result.put("changed", Type.getBooleanValue(!HostMain.format(left).equals(HostMain.format(right))));
    return Type.MAP.valueOf(new ImmutableDictionary(result));
  }

  private static Value getObject(EvalPath evalPath, AppianScriptContext context, String call, Object... texts)
      throws ScriptException {
    Object[] quoted = Arrays.stream(texts).map(t -> "\"" + t.toString().replace("\"", "\"\"") + "\"").toArray();
    return ParseFactory.create("dod_fwk_asGetObjectFn(" + String.format(call, quoted) + ")").eval(evalPath, context);
  }
}
