package com.torneno.designobjectdiffs.functions.framework;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Value;
import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Should force stateless mode if the version merge feature toggle is not enabled for a local comparison, or
 * if the object type is not one of the supported types.
 */
public class ShouldForceStatelessMode extends Function {

  public static final String FN_NAME = "dod_fwk_shouldForceStatelessMode";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  /**
   * Set of ContentType labels that do not force stateless mode, unless the feature toggle is off for a local comparison.
   */
  static final Set<String> DONT_FORCE_STATELESS_MODE_TYPE_LABELS =
      Sets.newHashSet(ContentUuidWithType.ContentType.INTERFACE.getLabel(),
          ContentUuidWithType.ContentType.RULE.getLabel(),
          ContentUuidWithType.ContentType.TRANSLATION_SET.getLabel());

  private static final String[] KEYWORDS =
      new String[] {"type", "isRemoteComparison"};

  public ShouldForceStatelessMode() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value<?> eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // type has to be a ContentType label to match the set; any other string forces stateless mode.
    check(value, KEYWORDS.length, KEYWORDS.length);
    String type = value[0].toString();
    boolean isRemoteComparison = value[1].booleanValue();

    FeatureToggleConfiguration featureToggleConfiguration = getFeatureToggleConfig();

    // The feature toggle only matters for local comparisons. With it off, every type is forced,
    // even interfaces, rules and translation sets. Remote comparisons skip this check.
    if (!isRemoteComparison && !featureToggleConfiguration.isVersionMergeEnabled()) {
      return Value.TRUE;
    }

    // FALSE only for the labels in the set.
    return DONT_FORCE_STATELESS_MODE_TYPE_LABELS.contains(type) ? Value.FALSE : Value.TRUE;
  }

  FeatureToggleConfiguration getFeatureToggleConfig() {
    return (FeatureToggleConfiguration) ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class);
  }
}
