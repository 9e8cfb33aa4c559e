package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.core.API;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils;
import com.torneno.expr.server.ServerAPI;
import com.torneno.suiteapi.process.ActivityClassParameter;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Renders activity class parameter values for diffs. CDT values that carry interior expressions
 * become a bracketed key=value string.
 */
public class DiffActivityClassParameterConverter {

  /**
   * This marker key is added to every merged map so that nested expression maps can be told apart
   * from ordinary values. It is left out when the map is stringified.
   */
  static final String CDT_WITH_ADDED_EXPRESSIONS_MAP_KEY = "__DOD_CDT_WITH_ADDED_EXPRESSIONS__";
  private final TypeService typeService;

  public DiffActivityClassParameterConverter(TypeService typeService) {
    this.typeService = typeService;
  }

  /**
   * The plain CDT typed value is returned when no interior expression, at any nesting depth, is
   * non-null.
   */
  TypedValue convertActivityClassParameterForCdt(ActivityClassParameter acp, Type type, AppianScriptContext context) {
    // When there are interior expressions, merge them with the CDT value into a map and stringify the result
    TypedValue cdtTv = DiffProcessModelConverterUtils.convertTypedValueForCdt(acp, type);
    Object[] interiorExpressions = acp.getInteriorExpressions();
    if (doesObjectArrayHaveAnyNonNullValues(interiorExpressions)) {
      Value cdtVal = API.typedValueToValue(cdtTv);
      Value mergedMapVal = mergeAcpInteriorExpressionsIntoCdt(cdtVal, interiorExpressions, context);
      Value mergedMapAsStringVal = stringifyMapUsingCdtStyling(mergedMapVal, context); // stringify with nested map as key=value to differentiate from expressions
      return ServerAPI.valueToTypedValue(mergedMapAsStringVal);
    } else {
      return cdtTv;
    }
  }

  Value mergeAcpInteriorExpressionsIntoCdt(Value cdtVal, Object[] interiorExpressions, AppianScriptContext context) {
    /*
    interiorExpressions is an array with nested expressions inside, some of which might be null. We must
    iterate over the array and traverse the cdt as we go, as the cdt might have several different layers.

    The CDT value is converted to a map value, the new expressions are added to that map, and the map is
    then stringified.

    1) Normalize the input CDT: if list-wrapped, take its first item
    2) Recursively iterate over interiorExpressions
          * Convert current CDT to a map value (an empty record from the type definition if null)
          * Iterate over interior expressions in conjunction with CDT fields from type definition.
            If there is a non-null interior expression for that field:
              * Make a new expression or map value to replace the old value in the map for that field
                * Expression for leaf expressions
                * Map for the recursive case of a nested CDT
    */

    Type cdtType = cdtVal.getType();

    // The element type's null, passed as the fallback, is later turned into an empty record by
    // convertCdtIntoMap.
    if (cdtType.isListType()) {
      cdtVal = cdtVal.head(cdtType.typeOf().nullValue());
    }

    return mergeAcpInteriorExpressionsIntoCdtRecursive(cdtVal, cdtVal.getType().getTypeId(), interiorExpressions, context);
  }

  private Value mergeAcpInteriorExpressionsIntoCdtRecursive(
      Value cdtVal,
      Long cdtType,
      Object[] interiorExpressions,
      AppianScriptContext context
  ) {
    // Convert CDT to a map value of fields to values
    Value<ImmutableDictionary> cdtAsMapVal = convertCdtIntoMap(cdtVal, cdtType, context);

    // Get the datatype so we can ask about the names of the fields
    Datatype cdtDatatype = typeService.getType(cdtType);
    NamedTypedValue[] cdtFields = cdtDatatype.getInstanceProperties();

    // Assume interiorExpressions and the fields are the same size/shape
    for (int i = 0; i < interiorExpressions.length; i++) {
      Object interiorExpr = interiorExpressions[i];

      if (interiorExpr == null) {
        continue; // If interiorExpr is null, skip because there's no replacement to make for this field
      }

      String fieldName = cdtFields[i].getName();

      // A string is a leaf expression; a nested array is handled by recursing into the nested CDT
      Value replacementVal = null;
      if (interiorExpr instanceof String) {
        replacementVal = Type.EXPRESSION.valueOf(String.valueOf(interiorExpr));
      } else {
        // Every non-null, non-string entry must be an Object array; any other kind of object fails
        // this cast.
        Object[] nestedInteriorExprs = (Object[]) interiorExpr;
        // A nested array whose entries are all null leaves the field's existing value in place.
        if (doesObjectArrayHaveAnyNonNullValues(nestedInteriorExprs)) {
          // Get value for nested field (nested inside current cdt we're processing mutating the map value)
          Value childCdtVal = cdtAsMapVal.getValue().getValue(fieldName);

          // Use the field's declared type from the type definition
          Type fieldType = Type.getType(cdtFields[i].getInstanceType());

          // Code assumes for Maps-of-Maps, delineating lists is the top-most Map.
          // So for nested CDTs we strip nested list-wrapping of field types to make it all a single map-of-map instead of Map-of-list-of-map
          boolean isListType = fieldType.isListType();
          if (isListType) {
            fieldType = fieldType.typeOf();
            childCdtVal = childCdtVal.head(fieldType.nullValue()); // take the first item if list
          }
          // The nested result is itself a marked map, so stringification recurses into it instead
          // of casting it to text.
          replacementVal = mergeAcpInteriorExpressionsIntoCdtRecursive(childCdtVal, fieldType.getTypeId(), nestedInteriorExprs, context);
        }
      }

      // handle replacement of leaf information, replacing old map value with new one
      if (replacementVal != null) {
        // Map keys are the field names as strings
        cdtAsMapVal = cdtAsMapVal.update(context.getSession(), replacementVal, new Value[]{Type.STRING.valueOf(fieldName)});
      }
    }

    // Mark the map as a CDT with added expressions so stringification can tell nested maps from other values
    cdtAsMapVal = cdtAsMapVal.update(context.getSession(), Value.TRUE,
        new Value[]{Type.STRING.valueOf(DiffActivityClassParameterConverter.CDT_WITH_ADDED_EXPRESSIONS_MAP_KEY)});

    return cdtAsMapVal; // return the newly updated value in for the recursive cdts, can get renested further up
  }

  /**
   * Returns the CDT as a dictionary keyed by field name, with every field present even when the
   * input was null.
   */
  private Value<ImmutableDictionary> convertCdtIntoMap(Value cdtVal, Long cdtType, AppianScriptContext context) {
    // A null cdt is turned into an empty CDT whose leaf values are all null, so the updates above still work
    if (cdtVal == null || cdtVal.isNull()) {
      cdtVal = createEmptyCdtRecord(cdtType); // empty record built from the type definition
    }

    return Type.MAP.cast(cdtVal, context.getSession());
  }

  /**
   * Field values are built in declaration order, matching the positions used to pair fields with
   * interior expressions.
   */
  private Value<?> createEmptyCdtRecord(Long cdtType) {
    NamedTypedValue[] fieldDefinitions = typeService.getType(cdtType).getInstanceProperties();
    Object[] fields = new Object[fieldDefinitions.length];

    for (int i = 0; i < fieldDefinitions.length; i++) {
      fields[i] = Type.getType(fieldDefinitions[i].getInstanceType()).nullValue().getValue(); // typed null for each field
    }

    // Build a record of the CDT type from one typed null per field
    return Type.getType(cdtType).valueOf(fields);
  }

  /**
   * Returns true if any element, searching nested Object arrays at any depth, is non-null. For
   * example, {null, {null, "x"}} gives true, while {null, {null}}, an empty array and null all
   * give false.
   */
  boolean doesObjectArrayHaveAnyNonNullValues(Object[] objArray) {
    boolean didSeeNonNull = false;

    if (objArray != null) {
      // The loop stops at the first non-null value found.
      for (int i = 0; !didSeeNonNull && i < objArray.length; i++) {
        Object element = objArray[i];

        if (element instanceof Object[]) {
          didSeeNonNull = doesObjectArrayHaveAnyNonNullValues((Object[]) element);
        } else {
          didSeeNonNull = element != null;
        }
      }
    }

    return didSeeNonNull;
  }

  /**
   * Stringifies a map value as [key=value, ...], skipping the marker key and recursing into nested CDT expression maps.
   * Values that are null or not maps are returned unchanged.
   */
  Value stringifyMapUsingCdtStyling(Value mapVal, AppianScriptContext context) {
    // Only MAP values are stringified. Anything else, including a merge result that is not a map,
    // passes through unchanged.
    if (mapVal.isNull() || mapVal.getType() != Type.MAP) {
      return mapVal;
    }
    ImmutableDictionary map = (ImmutableDictionary) mapVal.getValue();

    // Assume map is string to value, and rebuild the string with nested maps stringified too
    StringBuilder buf = new StringBuilder("[");
    // Keys are joined in the dictionary's key order. For example, a merged map with field a and
    // nested field b holding c gives "[a=…, b=[c=…]]".
    buf.append(
        Stream
            .of(map.getKeys())
            .filter(key -> !DiffActivityClassParameterConverter.CDT_WITH_ADDED_EXPRESSIONS_MAP_KEY.equals(key))
            .map(key -> {
              StringBuilder keyBuf = new StringBuilder(key);
              keyBuf.append("=");

              Value nestedValue = map.getValue(key);
              // Only maps that carry the marker key are expanded recursively. Other values,
              // including unmarked maps, go through the STRING cast.
              keyBuf.append(
                  isCdtExpressionMap(nestedValue)
                      ? stringifyMapUsingCdtStyling(nestedValue, context)
                      : Type.STRING.cast(nestedValue, context)
              );
              return keyBuf.toString();
            })
            .collect(Collectors.joining(", "))
    );
    buf.append("]");
    return Type.STRING.valueOf(buf.toString());
  }

  /**
   * This is true only for a non-null MAP value that contains the marker key.
   */
  boolean isCdtExpressionMap(Value val) {
    return (val != null)
        && !val.isNull()
        && (val.getType() == Type.MAP)
        && ((ImmutableDictionary) val.getValue()).containsKey(DiffActivityClassParameterConverter.CDT_WITH_ADDED_EXPRESSIONS_MAP_KEY);
  }
}
