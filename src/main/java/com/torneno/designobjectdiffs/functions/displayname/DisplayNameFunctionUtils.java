/*
 * Builds the record values that display-name functions return for objects in a diff: a visible
 * record carrying a localized name, an id and uuids, or a not-visible record carrying at most
 * uuids. Entry points localize the name through getResource, fill a DiffSensitiveNameData in one
 * of two Tv builders, and convert the typed value into an expression Value with
 * API.typedValueToValue. The error helpers decide whether a not-visible record keeps the object's
 * uuid, and verifyInGetObjectFn rejects evaluation outside a diff getObjectFn.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.API;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.util.FluentValueList;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.DiffSensitiveNameData;
import com.torneno.util.BundleUtils;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public final class DisplayNameFunctionUtils {

  public static final String DS_NAME_KEY = "dsName";
  public static final String DS_ENTITY_NAME_KEY = "dsEntityName";
  public static final String DISPLAY_NAME = "displayName";

  /**
   * Bundle base name is the fully qualified name of ValueDisplayNameFunction, so ResourceBundle
   * looks for properties files under that class's package path.
   */
  static final String TEXT_BUNDLE = ValueDisplayNameFunction.class.getName();

  private DisplayNameFunctionUtils() {}

  /**
   * The one uuid fills both uuidForDiff and uuidForSecurity, and the raw name is passed as the
   * argument of the displayName bundle text rather than stored as is.
   */
  public static Value generateSensitiveNameCdt(
      Locale locale, TypeService typeService, String name, String uuid, Long id, Integer typeID) {
    return generateSensitiveNameCdt(
        typeService, getResource(locale, DISPLAY_NAME, name), uuid, uuid, id, typeID);
  }

  private static Value generateSensitiveNameCdt(
      TypeService typeService,
      String name,
      String uuidForDiff,
      String uuidForSecurity,
      Long id,
      Integer typeForSecurity) {
    return API.typedValueToValue(
        generateSensitiveNameCdtTv(
            typeService, name, uuidForDiff, uuidForSecurity, id, typeForSecurity));
  }

  public static Value generateSensitiveNameCdt(
      TypeService typeService,
      Locale locale,
      String name,
      String uuidForDiff,
      String uuidForSecurity,
      Long id,
      Integer typeForSecurity) {
    return API.typedValueToValue(
        generateSensitiveNameCdtTv(
            typeService,
            getResource(locale, DISPLAY_NAME, name),
            uuidForDiff,
            uuidForSecurity,
            id,
            typeForSecurity));
  }

  /**
   * Marks the record visible and sensitive and stores name and id; getNotVisibleSensitiveNameCdtTv
   * builds the counterpart with visible false and no name or id.
   */
  static TypedValue generateSensitiveNameCdtTv(
      TypeService typeService,
      String name,
      String uuidForDiff,
      String uuidForSecurity,
      Long id,
      Integer typeForSecurity) {
    DiffSensitiveNameData diffSensitiveNameData = new DiffSensitiveNameData(typeService);
    diffSensitiveNameData.setName(name);
    diffSensitiveNameData.setUuidForDiff(uuidForDiff);
    diffSensitiveNameData.setUuidForSecurity(uuidForSecurity);
    diffSensitiveNameData.setTypeForSecurity(typeForSecurity);
    diffSensitiveNameData.setId(id);
    diffSensitiveNameData.setIsVisibleOnSystem(true);
    diffSensitiveNameData.setDodIsSensitiveNameData(true);
    return diffSensitiveNameData.toTypedValue();
  }

  public static Value getNotVisibleSensitiveNameCdt(TypeService typeService) {
    return getNotVisibleSensitiveNameCdt(typeService, null);
  }

  /**
   * Only the diff uuid is set here; the security uuid stays null.
   */
  static Value getNotVisibleSensitiveNameCdt(TypeService typeService, String uuid) {
    return API.typedValueToValue(getNotVisibleSensitiveNameCdtTv(typeService, uuid, null));
  }

  static Value getNotVisibleSensitiveNameCdt(
      TypeService typeService, String uuidForDiff, String uuidForSecurity) {
    return API.typedValueToValue(
        getNotVisibleSensitiveNameCdtTv(typeService, uuidForDiff, uuidForSecurity));
  }

  private static TypedValue getNotVisibleSensitiveNameCdtTv(
      TypeService typeService, String uuidForDiff, String uuidForSecurity) {
    // sensitive name OBJECT being returned
    DiffSensitiveNameData diffSensitiveNameData = new DiffSensitiveNameData(typeService);
    diffSensitiveNameData.setIsVisibleOnSystem(false);
    diffSensitiveNameData.setDodIsSensitiveNameData(true);
    diffSensitiveNameData.setUuidForDiff(uuidForDiff);
    diffSensitiveNameData.setUuidForSecurity(uuidForSecurity);
    return diffSensitiveNameData.toTypedValue();
  }

  /**
   * Null entries stay null at the same index, so the output keeps the input's length and order;
   * other entries are rebuilt from their typed value. Example: [a, null] gives a two-item list
   * whose second item is null.
   */
  static Value cdtListToValue(List<Value> inputList) {
    FluentValueList outputList = new FluentValueList();

    inputList.forEach(
        entry -> {
          if (entry == null) {
            outputList.add(null);
          } else {
            outputList.add(Value.fromTypedValue(entry.toTypedValue()));
          }
        });
    return outputList.toValue();
  }

  /**
   * Only an InsufficientPrivilegesException keeps entityUuid as the diff uuid; any other
   * exception, or a null e, gives a record with no uuid.
   */
  static Value generateNotVisibleEntityName(TypeService typeService, Exception e, String entityUuid) {
    String entityUuidForDiff = e instanceof InsufficientPrivilegesException ? entityUuid : null;
    return getNotVisibleSensitiveNameCdt(typeService, entityUuidForDiff);
  }

  /**
   * The entity uuid becomes the diff uuid, while the data store uuid and id fill the security uuid
   * and the id, with the fixed type code 81.
   */
  static Value generateSensitiveEntityName(Locale locale, TypeService typeService, String entityName, String entityUuid, String dataStoreUuid, Long dataStoreId) {
    return generateSensitiveNameCdt(typeService, getResource(locale, DISPLAY_NAME, entityName), entityUuid, dataStoreUuid, dataStoreId, Integer.valueOf(81));
  }

  static Value generateNotVisibleNameFromError(TypeService typeService, Exception e, String objectUuid) {
    // A privilege failure keeps objectUuid as the diff uuid, so the not-visible record still
    // carries the object's uuid.
    if (e instanceof InsufficientPrivilegesException) {
      return getNotVisibleSensitiveNameCdt(typeService, objectUuid);
    } else {
      // Any other error is reported as not visible without a uuid
      return getNotVisibleSensitiveNameCdt(typeService, null);
    }
  }

  /**
   * Loads the bundle for the locale on each call and formats the text under key name with args; if
   * no bundle is found, ResourceBundle.getBundle throws MissingResourceException.
   */
  static String getResource(Locale locale, String name, String... args) {
    ResourceBundle bundle = ResourceBundle.getBundle(TEXT_BUNDLE, locale);
    return BundleUtils.getText(bundle, name, args);
  }

  /**
   * Throws IllegalStateException unless the eval path reports being inside a diff getObjectFn, so
   * a display-name function evaluated anywhere else fails at once.
   */
  static void verifyInGetObjectFn(EvalPath evalPath) {
    if(!evalPath.isInsideDiffGetObjectFunction()){
      throw new IllegalStateException("A display name function may only be evaluated inside of a getObjectFn in the diff framework");
    }
  }
}
