/* Stand-in for the host: the host's own configuration: the expression engine and the host rules the module calls. */
package com.torneno.host;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.FunctionRegistry;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.ExpressionsFunctionsSpringConfig;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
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
