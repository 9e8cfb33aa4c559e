/* Stand-in for the host: the host's own configuration: the expression engine and the host rules the module calls. */
package com.torneno.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.core.API;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Evaluable;
import com.torneno.core.expr.FunctionRegistry;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.ExpressionsFunctionsSpringConfig;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.ServerAPI;
import com.torneno.object.action.IxDocumentManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(ExpressionsFunctionsSpringConfig.class)
public class HostSpringConfig {
  /** cast(typeId, value): the value as the type of that id (a list type's id is its element's plus 1000). */
  @Bean
  InitializingBean castRule(FunctionRegistry registry) {
    return () -> registry.registerHostRule(new Id(Domain.SYS, "cast"), new HostRule("cast") {
      @Override
      public Value eval(com.torneno.core.expr.EvalPath evalPath, String[] keywords, Value[] arguments,
          com.torneno.core.expr.AppianScriptContext context) {
        Type type = Type.getType(arguments[0].longValue());
        Value cast = type.valueOf(type.castStorage(arguments[1], context));
        // A scalar keeps its own type where any type may stand.
        return type.isListType() ? cast : new Variant(cast);
      }
    });
  }

  /** a!map(k: v, ...): a map of the keyword arguments. */
  @Bean
  InitializingBean hostRules(FunctionRegistry registry) {
    return () -> registry.registerHostRule(new Id(Domain.SYS, "map"), new HostRule("map") {
      @Override
      public Value eval(com.torneno.core.expr.EvalPath evalPath, String[] keywords, Value[] arguments,
          com.torneno.core.expr.AppianScriptContext context) {
        Map<String, Value> entries = new LinkedHashMap<>();
        for (int i = 0; i < arguments.length; i++) {
          if (keywords == null || keywords[i] == null) {
            throw new IllegalArgumentException("a!map takes keyword arguments only");
          }
          entries.put(keywords[i], arguments[i]);
        }
        return Type.MAP.valueOf(new ImmutableDictionary(entries));
      }
    });
  }

  @Bean
  InitializingBean diffControllerRule(FunctionRegistry registry) {
    return () -> registry.registerHostRule(new Id(Domain.SYS, "dod_fwk_controller"), new DiffControllerRule());
  }

  /**
   * a!dod_connEnv_callSystemRuleServerSide(jsonMessage): calls the module function the message names,
   * {"rule": NAME, "parameters": {KEYWORD: JSON value, ...}}, and answers its result as JSON text.
   */
  @Bean
  InitializingBean callSystemRuleServerSide(FunctionRegistry registry) {
    String name = "dod_connEnv_callSystemRuleServerSide";
    return () -> registry.registerHostRule(new Id(Domain.SYS, name), new HostRule(name) {
      @Override
      public Value eval(com.torneno.core.expr.EvalPath evalPath, String[] keywords, Value[] arguments,
          com.torneno.core.expr.AppianScriptContext context) throws ScriptException {
        List<String> names = new ArrayList<>();
        List<Value> values = new ArrayList<>();
        try {
          JsonNode message = new ObjectMapper().readTree(arguments[0].toString());
          Evaluable<?> rule = registry.find(new Id(Domain.SYS, message.path("rule").asText()));
          if (rule == null) {
            throw new ExpressionRuntimeException("No function named " + message.path("rule").asText());
          }
          for (Iterator<Map.Entry<String, JsonNode>> it = message.path("parameters").fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> parameter = it.next();
            names.add(parameter.getKey());
            values.add(API.typedValueToValue(IxDocumentManager.fromJson(parameter.getValue().toString(), null)));
          }
          Value result = rule.eval(evalPath, names.toArray(new String[0]), values.toArray(new Value[0]), context);
          return Type.STRING.valueOf(IxDocumentManager.toJson(ServerAPI.valueToTypedValue(result), null));
        } catch (IOException e) {
          throw new ExpressionRuntimeException("The message is not JSON: " + e.getMessage());
        }
      }
    });
  }

  /** A rule of the host itself. */
  public abstract static class HostRule implements com.torneno.core.expr.Evaluable<Object> {
    private final String name;

    protected HostRule(String name) {
      this.name = name;
    }

    @Override
    public String getName() {
      return name;
    }
  }
}
