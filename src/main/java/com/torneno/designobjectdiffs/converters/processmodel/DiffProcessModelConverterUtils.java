/*
 * Static helpers shared by the process-model converters. They resolve locale strings with a
 * primary-locale fallback and look up messages in the design-object-diffs resource bundle. They
 * also turn typed values into values a CDT can hold, strip generated comment blocks from
 * expressions, and map event-trigger rules to condition DTOs. The class holds only constants and
 * cannot be instantiated.
 */
package com.torneno.designobjectdiffs.converters.processmodel;

import com.torneno.core.expr.fn.text.ResourceFromBundleAppianInternal;
import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.common.LocaleString;
import com.torneno.suiteapi.process.events.EventTrigger;
import com.torneno.suiteapi.process.events.Rule;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.cdt.DiffProcessNodeConditionDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.ObjectUtils;

public final class DiffProcessModelConverterUtils {

  private DiffProcessModelConverterUtils() {
  }

  public static String getValueFromLocaleString(LocaleString localeString, Locale userLocale, Locale primaryLocale) {
    return localeString.retrieveValueForUserLocaleOrPrimary(userLocale, primaryLocale);
  }
  
  private static final String BUNDLE = "text.java.com.torneno.core.design-object-diffs.resources";
  
  /**
   * The one argument fills the message placeholder; the overload below passes an empty argument
   * array.
   */
  public static String getDodResourceString(String key, Locale locale, String arg) {
    return ResourceFromBundleAppianInternal.getInternationalizedValue(BUNDLE, key, locale, new Object[] { arg });
  }
  
  public static String getDodResourceString(String key, Locale locale) {
    return ResourceFromBundleAppianInternal.getInternationalizedValue(BUNDLE, key, locale, new Object[] {});
  }
  
  /**
   * Returns null when either input is null. A non-null data-store-entity value becomes text: a
   * list keeps its value under the list-of-string type, and a single value becomes its toString()
   * under the string type. Every other type, and a null entity value, keeps the value with the
   * type's own id.
   */
  public static TypedValue convertTypedValueForCdt(TypedValue javaTypedValue, Type type) {
    if (javaTypedValue == null || type == null) {
      return null;
    }
    
    Object javaValue = javaTypedValue.getValue();
    Type scalarType = type.typeOf();
    if (scalarType == Type.DATA_STORE_ENTITY && javaValue != null) {
      if (type.isListType()) {
        return new TypedValue(AppianTypeLong.LIST_OF_STRING, javaValue);
      } else {
        return new TypedValue(AppianTypeLong.STRING, javaValue.toString());
      }
    }
    return new TypedValue(type.getTypeId(), javaValue);
  }
  
  // Pattern identifies the whole IDI generated comment. Matches on blocks that start with "/*41707069616E-GEN" and ends with the first "*/" or "*/rule!"
  private static final Pattern IDI_COMMENT_PATTERN = Pattern.compile("/\\*41707069616E-GEN[^*]*\\*/(rule!)?");
  
  // String literal that matches the opening portion of the comment
  private static final String IDI_PARTIAL_COMMENT = "/*41707069616E-GEN"; 
  
  public static String stripSailCommentPrefix(final String expression){
    if(StringUtils.isBlank(expression)) {
      return "";
    }
    final Matcher sailCommentMatcher = IDI_COMMENT_PATTERN.matcher(expression);
    String expressionWithoutComment = sailCommentMatcher.replaceFirst("");
    // If there are >1 comment blocks, the above matcher will only remove the first. This line removes the openings of the rest.
    expressionWithoutComment = expressionWithoutComment.replace(IDI_PARTIAL_COMMENT, "");
    return expressionWithoutComment;
  }

  /**
   * An empty or null rule array gives an immutable empty list. Otherwise the result holds one
   * condition DTO per rule, in order.
   */
  public static List<DiffProcessNodeConditionDto> convertNodeConditions(TypeService typeService, EventTrigger eventTrigger) {
    final Rule[] rules = eventTrigger.getRules();
    if (ObjectUtils.isEmpty(rules)) {
      return Collections.emptyList();
    }
    return Arrays.stream(rules).map(rule -> {
      DiffProcessNodeConditionDto condition = new DiffProcessNodeConditionDto(typeService);
      condition.setLeftOperand(rule.getLeftOperand());
      condition.setOperator(rule.getOperator());
      condition.setRightOperand(rule.getRightOperand());
      condition.setExpression(rule.getExpression());
      return condition;
      }).collect(Collectors.toList());
  }
}
