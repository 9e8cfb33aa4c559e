/*
 * Resolves a display label for a content type. A recognized resource name in the optional second
 * argument wins; otherwise the label comes from the type id in the first argument. Evaluation is
 * timed as body work in the reevaluation metrics.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.monitoring.ReevaluationMetrics;
import com.torneno.record.ui.ContentUuidWithType;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class GetContentLabelFromTypeId extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "getContentLabelFromTypeId");
  private static final String[] KEYWORDS = { "type", "resource"};
  private static final Map<String, String> CONTENT_LABEL_RESOURCE_MAP = ImmutableMap.<String, String>builder()
      .put("processReport", ContentUuidWithType.ContentType.PROCESS_REPORT.getLabel())
      .build();

  public GetContentLabelFromTypeId() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    ReevaluationMetrics reevaluationMetrics = context.getExpressionEnvironment().getReevaluationMetrics();
    reevaluationMetrics.start(ReevaluationMetrics.Kind.BODY);
    try {
      check(value, 1, 2);
      return getContentLabel(value);
    } finally {
      // In finally so the timer stops even when the argument check or the label lookup throws.
      reevaluationMetrics.stop(ReevaluationMetrics.Kind.BODY);
    }
  }

  private Value getContentLabel(Value[] value) {
    Integer appianTypeId = value[0].intValue();
    String resource = null;
    // With only one argument, resource stays null, finds nothing in the map and falls through to
    // the type id.
    if (value.length == 2) {
      resource = (String) value[1].getValue();
    }
    // Only "processReport" is mapped, so for example resource "processReport" returns the process
    // report label whatever the type id is.
    String contentLabel = CONTENT_LABEL_RESOURCE_MAP.get(resource);
    if (contentLabel == null) {
      contentLabel = ContentUuidWithType.getContentTypeFromTypeId(appianTypeId).getLabel();
    }
    return Type.STRING.valueOf(contentLabel);
  }

}
