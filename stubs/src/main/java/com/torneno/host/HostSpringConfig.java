/* Stand-in for the host: the host's own configuration: the expression engine and the host rules the module calls. */
package com.torneno.host;

import com.torneno.core.data.ImmutableDictionary;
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
    return () -> registry.registerHostRule(new Id(Domain.SYS, "dod_fwk_controller"), new DiffControllerRule(registry));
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
