/* Stand-in for the host: what a node does (its type, by local id) with its parameters, outputs and form. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.process.forms.FormConfigMap;

public class ActivityClass {
  /** The output expression flag of an output the designer wrote. */
  public static final Long OUTPUT_EXPRESSION_TYPE_CUSTOM = 1L;

  public String localId;
  public String name;
  public ActivityClassParameter[] parameters = new ActivityClassParameter[0];
  public ActivityClassParameter[] customParameters;
  public String[] outputExpressions;
  public Long[] outputExpressionsFlags;
  public Long acSchemaId;
  public FormConfigMap formConfigMap;
  public Integer unattended;
  /** 0: runs as the process initiator, else as the designer. */
  public long runAs;

  public String getLocalId() {
    return localId;
  }

  public String getName() {
    return name;
  }

  public ActivityClassParameter[] getParameters() {
    return parameters;
  }

  public ActivityClassParameter[] getCustomParameters() {
    return customParameters;
  }

  public String[] getOutputExpressions() {
    return outputExpressions;
  }

  public Long[] getOutputExpressionsFlags() {
    return outputExpressionsFlags;
  }

  public Long getAcSchemaId() {
    return acSchemaId;
  }

  public FormConfigMap getFormConfigMap() {
    return formConfigMap;
  }

  public Integer getUnattended() {
    return unattended;
  }

  public long getRunAs() {
    return runAs;
  }
}
