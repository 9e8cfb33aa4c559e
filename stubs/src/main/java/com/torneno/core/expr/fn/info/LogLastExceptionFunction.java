/* Stand-in for the host: the host's function that logs the last exception; the module logs under its name. */
package com.torneno.core.expr.fn.info;

public class LogLastExceptionFunction {
}
