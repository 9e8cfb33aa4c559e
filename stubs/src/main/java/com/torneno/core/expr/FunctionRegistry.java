/* Stand-in for the host: every function the expression engine can call, from the FunctionSupplier and
 * SpecialFunctionSupplier beans and the host's own rules. The last one built is the one expressions use. */
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.SpecialFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.ObjectProvider;

public class FunctionRegistry {
  private static volatile FunctionRegistry current;

  private final ObjectProvider<FunctionSupplier> functionSuppliers;
  private final ObjectProvider<SpecialFunctionSupplier> specialSuppliers;
  private final Map<Id, Evaluable<?>> hostRules = new HashMap<>();
  private Map<Id, Evaluable<?>> evaluables;
  private Map<Id, SpecialFactory> specials;

  public FunctionRegistry(ObjectProvider<FunctionSupplier> functionSuppliers, ObjectProvider<SpecialFunctionSupplier> specialSuppliers) {
    this.functionSuppliers = functionSuppliers;
    this.specialSuppliers = specialSuppliers;
    current = this;
  }

  public static FunctionRegistry current() {
    if (current == null) {
      throw new IllegalStateException("No expression engine has been started");
    }
    return current;
  }

  /** Registers a rule of the host itself (a!map...), called with the keywords of its arguments. */
  public void registerHostRule(Id id, Evaluable<?> rule) {
    hostRules.put(id, rule);
    evaluables = null;
  }

  private synchronized void load() {
    if (evaluables != null) {
      return;
    }
    Map<Id, Evaluable<?>> found = new HashMap<>(hostRules);
    Map<Id, SpecialFactory> foundSpecials = new HashMap<>();
    functionSuppliers.orderedStream().forEach(s -> s.getFunctions().forEach((id, f) -> found.put(id, new FunctionEvaluable(id, f))));
    specialSuppliers.orderedStream().forEach(s -> foundSpecials.putAll(s.getFactories()));
    specials = foundSpecials;
    evaluables = found;
  }

  public Evaluable<?> find(Id id) {
    load();
    return evaluables.get(id);
  }

  public SpecialFactory findSpecial(Id id) {
    load();
    return specials.get(id);
  }

  /** Calls a Function: keyword arguments go to their keyword's position, unset positions take the defaults. */
  static final class FunctionEvaluable implements Evaluable<Object> {
    private final Id id;
    private final Function function;

    FunctionEvaluable(Id id, Function function) {
      this.id = id;
      this.function = function;
    }

    @Override
    public String getName() {
      return id.getName();
    }

    @Override
    public Value<Object> eval(EvalPath evalPath, String[] keywords, Value[] arguments, AppianScriptContext context) throws ScriptException {
      String[] functionKeywords = function.getKeywords() == null ? new String[0] : function.getKeywords();
      Value[] defaults = function.getDefaultParameters();
      Value[] placed = new Value[Math.max(arguments.length, functionKeywords.length)];
      boolean[] given = new boolean[placed.length];
      int last = -1;
      for (int i = 0; i < arguments.length; i++) {
        int position = i;
        if (keywords != null && keywords[i] != null) {
          String keyword = keywords[i];
          position = Arrays.asList(functionKeywords).stream().map(String::toLowerCase).toList().indexOf(keyword.toLowerCase());
          if (position < 0) {
            throw new ExpressionRuntimeException("Expression evaluation error: " + id.getName() + " has no parameter named " + keyword);
          }
        }
        placed[position] = arguments[i];
        given[position] = true;
        last = Math.max(last, position);
      }
      int length = defaults != null ? Math.max(defaults.length, last + 1) : last + 1;
      Value[] parameters = new Value[length];
      for (int i = 0; i < length; i++) {
        Value value = given[i] ? placed[i] : defaults != null && i < defaults.length ? defaults[i] : Type.NULL.nullValue();
        parameters[i] = value == null || function.isVariantSupported() ? value : value.getRuntimeValue();
      }
      EvalPath path = evalPath.addFunction(id.getName());
      try {
        return function.eval(path, parameters, context);
      } catch (RuntimeException | ScriptException e) {
        evalPath.setLastException(e);
        throw e;
      }
    }
  }
}
