/*
 * Splits a raw process-model output string into a target, a localized operator phrase and an
 * expression. The text before the first colon is the target, and its last character may name an
 * OutputExpressionOperator. If that character names no operator, the "is stored as" operator is
 * used. Operator phrases come from a resource bundle named after this class, keyed by the
 * operator's enum name.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.util.BundleUtils;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

class ParsedOutputExpression {
  private static final String OUTPUT_OPERATION_RESOURCE_PREFIX = "outputOperation.";
  private static final String TEXT_BUNDLE = ParsedOutputExpression.class.getName();
  String target;
  String operator;
  String expression;

  public static ParsedOutputExpression parseOrNull(final String rawOutputText, final Locale locale) {
    if (rawOutputText == null) {
      return null;
    }

    // Split the raw string on the first colon - this will split the target from the expression
    final String[] parsedOutput = rawOutputText.split(":", 2);
    // With no colon the whole string is the target and the expression is empty; a string such as
    // "x:a:b" keeps "a:b" as the expression because the split stops at two parts.
    final String expression = parsedOutput.length > 1 ? parsedOutput[1] : "";
    String operator = getOperatorResource(locale, OutputExpressionOperator.IS_STORED_AS);
    String target = parsedOutput[0];

    // The operator is identified by the last character of the target
    if (target.length() > 1) {
      // A one-character target skips the suffix lookup, keeps the default operator and is kept
      // whole.
      String opSuffix = target.substring(target.length() - 1);
      OutputExpressionOperator matchingOp = OutputExpressionOperator.lookup(opSuffix);
      if (matchingOp != null) {
        if (matchingOp == OutputExpressionOperator.IS_STORED_AT_INDEX) {
          int leftBracketIndex = target.lastIndexOf('[');
          // The index text lies between the last '[' and the final suffix character, and the
          // target keeps only what precedes that '['; with no '[' the index starts after the first
          // character and the target becomes empty.
          leftBracketIndex = leftBracketIndex < 0 ? 0 : leftBracketIndex;
          String indexExpr = target.substring(leftBracketIndex + 1, target.length()-1);
          operator = getOperatorResource(locale, matchingOp, indexExpr);
          target = target.substring(0, leftBracketIndex);
        } else {
          operator = getOperatorResource(locale, matchingOp);
          // stripEnd removes every trailing copy of the suffix character, not just the last one.
          target = StringUtils.stripEnd(target, opSuffix);
        }
      }
    }

    final ParsedOutputExpression parsedOutputVal = new ParsedOutputExpression();
    parsedOutputVal.expression = expression;
    parsedOutputVal.operator = operator;
    parsedOutputVal.target = target;

    return parsedOutputVal;
  }

  private static String getOperatorResource(
            final Locale locale,
            final OutputExpressionOperator op,
            final String... params) {
    // The bundle is looked up on each call, for the caller's locale.
    ResourceBundle resourceBundle = ResourceBundle.getBundle(TEXT_BUNDLE, locale);
    return BundleUtils.getText(resourceBundle, OUTPUT_OPERATION_RESOURCE_PREFIX + op.name(), params);
  }
}
