/* Stand-in for the host: the error codes the module raises, with their message templates. */
package com.torneno.suiteapi.common.exceptions;

import java.text.MessageFormat;

public enum ErrorCode {
  GENERIC_ERROR("APNX-1-4198-000", "Expression evaluation error: {0}"),
  GENERIC_RUNTIME_ERROR("APNX-1-4198-001", "An error occurred: {0}"),
  READ_DATA_STORE_BY_UUID_INVALID_DATA_STORE("APNX-1-4552-000", "The data store could not be found or you do not have access to it"),
  READ_PROCESS_REPORT_BY_UUID_INVALID_PROCESS_REPORT("APNX-1-4553-000", "The process report could not be found or you do not have access to it"),
  XSD_READ_FROM_DATA_TYPE_ERROR("APNX-1-4554-000", "The XSD of the data type could not be read");

  private final String code;
  private final String template;

  ErrorCode(String code, String template) {
    this.code = code;
    this.template = template;
  }

  public String getCode() {
    return code;
  }

  public String format(Object... arguments) {
    return code + ": " + MessageFormat.format(template, arguments == null ? new Object[0] : arguments);
  }
}
