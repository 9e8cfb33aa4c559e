package com.torneno.designobjectdiffs;

import com.torneno.core.expr.portable.Value;
import com.torneno.host.HostMain;

import java.io.File;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Boots the module the way the start does (HostMain) on a host data file of src/test/resources, and evaluates
 * expressions through the same parser.
 */
public abstract class HostTestSupport {
  protected static AnnotationConfigApplicationContext context;

  protected static void boot(String dataFile) throws Exception {
    if (context != null) {
      context.close();
    }
    context = HostMain.boot(dataFile == null ? null : new File("src/test/resources/" + dataFile));
  }

  protected static Value eval(String expression) throws Exception {
    return HostMain.evaluate(expression);
  }

  /** The value as the start prints it. */
  protected static String print(String expression) throws Exception {
    return HostMain.format(eval(expression));
  }
}
