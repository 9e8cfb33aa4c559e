/* Stand-in for the host: the program that plays the host's part. It boots the module's root Spring configuration with
 * the stand-in host's own, loads the host data file, and evaluates an expression, printing its value; or gets a
 * process model from a connected environment through the module's loader, printing it as JSON; or runs a self-test
 * suite.
 *   HostMain [--data FILE] [--metrics] [--content-display ID] [--load-process-model UUID ENV_ID] [--selftest SUITE]
 *            [EXPRESSION] */
package com.torneno.host;

import com.torneno.connectedsystems.contracts.ConnectedSystemsDiffService;
import com.torneno.core.data.Record;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.ParseFactory;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.DesignObjectDiffsSpringConfig;
import com.torneno.process.common.presentation.JSONSerializerUtil;
import com.torneno.process.design.documentation.ConnectedEnvironmentProcessModelLoader;
import com.torneno.selftest.api.SelfTestRunContext;
import com.torneno.selftest.api.SelfTestStatus;
import com.torneno.selftest.api.SelfTestSuite;
import com.torneno.selftest.api.SelfTestType;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.common.exceptions.AppianException;

import io.prometheus.client.CollectorRegistry;
import io.prometheus.client.exporter.common.TextFormat;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class HostMain {
  private HostMain() {
  }

  /** Loads the host data (none: empty data) and boots the module with the stand-in host. */
  public static AnnotationConfigApplicationContext boot(File data) throws Exception {
    HostData.load(data);
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    context.register(HostSpringConfig.class);
    context.register(DesignObjectDiffsSpringConfig.class);
    context.refresh();
    return context;
  }

  public static Value evaluate(String expression) throws Exception {
    return ParseFactory.create(expression).eval(EvalPath.init(), AppianScriptContextBuilder.init().build());
  }

  /** What the host's connected-systems module shows for a content id: its display data, or "not visible". */
  public static Value contentDisplay(AnnotationConfigApplicationContext context, Long id) {
    ConnectedSystemsDiffService service = context.getBean(ConnectedSystemsDiffService.class);
    try {
      return service.createContentDisplayData(id, Locale.forLanguageTag(HostData.current().locale));
    } catch (AppianException e) {
      return service.getNotVisibleDisplayValue();
    }
  }

  public static void main(String[] args) throws Exception {
    File data = null;
    Long contentId = null;
    boolean metrics = false;
    String[] loadProcessModel = null;
    String selfTestSuite = null;
    List<String> rest = new ArrayList<>();
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--data")) {
        data = new File(args[++i]);
      } else if (args[i].equals("--content-display")) {
        contentId = Long.valueOf(args[++i]);
      } else if (args[i].equals("--metrics")) {
        metrics = true;
      } else if (args[i].equals("--load-process-model") && i + 2 < args.length) {
        loadProcessModel = new String[] {args[++i], args[++i]};
      } else if (args[i].equals("--selftest")) {
        selfTestSuite = args[++i];
      } else {
        rest.add(args[i]);
      }
    }
    if (rest.size() > 1 || rest.isEmpty() && !metrics && contentId == null && loadProcessModel == null
        && selfTestSuite == null) {
      System.err.println("usage: HostMain [--data FILE] [--metrics] [--content-display ID] [--load-process-model UUID ENV_ID]"
          + " [--selftest SUITE] [EXPRESSION]");
      System.exit(2);
    }
    try (AnnotationConfigApplicationContext context = boot(data)) {
      if (contentId != null) {
        System.out.println(format(contentDisplay(context, contentId)));
      }
      if (loadProcessModel != null) {
        System.out.println(JSONSerializerUtil.marshall(context.getBean(ConnectedEnvironmentProcessModelLoader.class)
                .getLatestPublishedProcessModel(loadProcessModel[0], Long.parseLong(loadProcessModel[1])),
            ServiceContextFactory.getCurrentUserServiceContext()));
      }
      if (!rest.isEmpty()) {
        System.out.println(format(evaluate(rest.get(0))));
      }
      if (selfTestSuite != null) {
        runSelfTests(context.getBean(selfTestSuite, SelfTestSuite.class));
      }
      if (metrics) {
        PrintWriter out = new PrintWriter(System.out);
        TextFormat.write004(out, CollectorRegistry.defaultRegistry.metricFamilySamples());
        out.flush();
      }
    } catch (Exception e) {
      Throwable cause = e;
      StringBuilder message = new StringBuilder("error:");
      for (; cause != null; cause = cause.getCause()) {
        message.append(' ').append(cause.getClass().getSimpleName()).append(": ").append(cause.getMessage()).append(';');
      }
      System.err.println(message);
      System.exit(1);
    }
  }

  /** Runs each test of the suite as the admin console does, printing its data points and status. */
  static void runSelfTests(SelfTestSuite suite) {
    for (SelfTestType test : suite.getTests()) {
      SelfTestRunContext run = new SelfTestRunContext();
      SelfTestStatus status = test.runSelfTest(run);
      System.out.println(test.getName() + ": " + status);
      run.getDataPoints().forEach((key, value) -> System.out.println("  " + key + ": " + value));
    }
  }

  /** The value as the expression language writes it: "text", 1, {a, b}, {key: value}, Type{field: value}. */
  public static String format(Value value) {
    Value runtime = value == null ? Type.NULL.nullValue() : value.getRuntimeValue();
    if (runtime.isNull()) {
      return "null";
    }
    Object stored = runtime.getValue();
    if (runtime.getType().isListType()) {
      List<String> items = new ArrayList<>();
      for (int i = 0; i < runtime.getLength(); i++) {
        items.add(format(runtime.getElementValueAt(i)));
      }
      return "{" + String.join(", ", items) + "}";
    }
    if (stored instanceof Map) {
      List<String> entries = new ArrayList<>();
      ((Map<String, Value>) stored).forEach((k, v) -> entries.add(k + ": " + format(v)));
      return "{" + String.join(", ", entries) + "}";
    }
    if (stored instanceof Record) {
      Record record = (Record) stored;
      List<String> fields = new ArrayList<>();
      for (String field : record.getFieldNames()) {
        fields.add(field + ": " + format(record.getField(field)));
      }
      return runtime.getType().getName() + "{" + String.join(", ", fields) + "}";
    }
    if (stored instanceof String) {
      return "\"" + ((String) stored).replace("\"", "\"\"") + "\"";
    }
    return runtime.toString();
  }
}
