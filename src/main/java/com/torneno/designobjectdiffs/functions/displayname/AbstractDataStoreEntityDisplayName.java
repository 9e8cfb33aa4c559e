/*
 * Resolves data store and entity display names for an expression function that takes one string or
 * a list of strings. eval checks the input type and sends each string through
 * getDisplayFromService. That method asks the subclass's loadDataStoreConfig for a data store
 * config and entity uuid, then builds a map holding a name CDT under DS_NAME_KEY and one under
 * DS_ENTITY_NAME_KEY. When that lookup fails, it is repeated once inside
 * SpringSecurityContextHelper.runAsAdminWithAppianException, and only the uuidForDiff values of
 * that result are kept, in not-visible name CDTs. If that step also throws, both keys get a
 * not-visible CDT with no uuid; the repository, type service and Index function are set in the
 * constructor and shared by every call.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.fn.vector.Index;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.external.config.DataStoreConfigRepository;
import com.torneno.type.external.config.PersistedDataStoreConfig;
import com.torneno.type.external.config.PersistedEntity;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

/**
 * DisplayNameFunction implementation for data store entities.
 * <p>
 * The parameter identifies a data store and one of its entities, and the function returns a CDT map of
 * data store and the data store entity display names.
 * <p>
 * For details of the display name map see {@link #generateSensitiveDataStoreAndEntityNames}.
 */
abstract class AbstractDataStoreEntityDisplayName extends DisplayNameDiffMetricsProviderFunction {
  /**
   * Only non-null STRING and LIST_OF_STRING inputs are resolved; any other type, and a null input,
   * makes eval return Type.NULL's null value.
   */
  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.STRING);
  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_STRING);

  private final TypeService typeService;
  private final DataStoreConfigRepository repository;
  private final Index indexFn;

  /**
   * Pairs a loaded data store config with the uuid of the entity to look for among its entities;
   * the entity is matched later, so a uuid absent from the config is not an error at this stage.
   */
  static class DataStoreAndEntityUuid {
    final PersistedDataStoreConfig dataStoreConfig;
    final String entityUuid;

    DataStoreAndEntityUuid(PersistedDataStoreConfig dataStoreConfig, String entityUuid) {
      this.dataStoreConfig = dataStoreConfig;
      this.entityUuid = entityUuid;
    }
  }

  /**
   * Subclasses turn the raw id string into a data store config and entity uuid; anything thrown
   * here sends getDisplayFromService into its retry and fallback path.
   */
  protected abstract DataStoreAndEntityUuid loadDataStoreConfig(String id, Locale locale,
      DataStoreConfigRepository repository, TypeService typeService) throws Exception;

  protected AbstractDataStoreEntityDisplayName(String idKeyword, DataStoreConfigRepository dataStoreConfigRepository,
      TypeService typeService) {
    super();
    // The function takes exactly one keyword, named by the subclass, such as ids or uuid.
    setKeywords(new String[] { idKeyword });
    this.repository = dataStoreConfigRepository;
    this.typeService = typeService;
    this.indexFn = new Index();
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, 1);
    DisplayNameFunctionUtils.verifyInGetObjectFn(evalPath);
    Value inputValue = value[0];
    Type type = inputValue.getType();
    if (!inputValue.isNull()) {
      Locale locale = context.getLocale();
      if (SUPPORTED_SCALAR_TYPE.contains(type)) {
        return getDisplayFromService(locale, inputValue.getValue().toString(), true, evalPath, context);
      } else if (SUPPORTED_LIST_TYPE.contains(type)) {
        // Each list element is resolved on its own, with its own retry, and the resulting maps are
        // wrapped as a list in input order.
        return DisplayNameFunctionUtils.cdtListToValue(Arrays.asList(getDisplayArrayFromService(locale, (String[]) inputValue.getValue(), evalPath, context)));
      }
    }
    return Type.NULL.nullValue();
  }

  private Value[] getDisplayArrayFromService(Locale locale, String[] ids, EvalPath evalPath, AppianScriptContext context) {
    Value[] returnDisplays = new Value[ids.length];
    for (int i = 0; i < ids.length; i++) {
      returnDisplays[i] = getDisplayFromService(locale, ids[i], true, evalPath, context);
    }
    return returnDisplays;
  }

  /**
   * retryAsAdmin is true on the first call and false on the nested one, so the retry recurses at
   * most once; any exception, from the load or from building the names, lands in the catch.
   */
  private Value getDisplayFromService(Locale locale, String id, boolean retryAsAdmin, EvalPath evalPath, AppianScriptContext context) {
    try {
      DataStoreAndEntityUuid dsAndEntity = callServerAndMeasure(false, context,
          () -> loadDataStoreConfig(id, locale, repository, typeService));
      return generateSensitiveDataStoreAndEntityNames(locale, typeService, dsAndEntity.dataStoreConfig, dsAndEntity.entityUuid);
    } catch (Exception error) {
      if (retryAsAdmin) {
        try {
          // The nested call passes retryAsAdmin false, so a failed lookup there returns the plain
          // not-visible map instead of throwing; whatever it returns is still reduced by
          // maskSensitiveDataMap, and the ignored catch only sees failures from the wrapper or the
          // masking.
          Value sensitiveDataMap = SpringSecurityContextHelper.runAsAdminWithAppianException(() -> getDisplayFromService(locale, id, false, evalPath, context));
          return maskSensitiveDataMap(sensitiveDataMap, evalPath, context);
        } catch (Exception ignored) {
          // go with non-sensitive data store name below.
        }
      }
      return generateNotVisibleDataStoreAndEntityNames(typeService);
    }
  }

  /**
   * Reads the uuidForDiff field of the data store and entity entries through indexFn, with a null
   * string as the last argument, and rebuilds the map from not-visible CDTs carrying only those
   * two uuids, so names from the nested lookup are not returned.
   */
  private Value maskSensitiveDataMap(Value sensitiveDataMap, EvalPath evalPath, AppianScriptContext context) {
    Value dsUuidVal = indexFn.eval(evalPath, new Value[]{sensitiveDataMap, Type.STRING.valueOf(DisplayNameFunctionUtils.DS_NAME_KEY), Type.STRING.valueOf("uuidForDiff"), Type.STRING.nullValue()}, context);
    Value dsEntityUuidVal = indexFn.eval(evalPath, new Value[]{sensitiveDataMap, Type.STRING.valueOf(DisplayNameFunctionUtils.DS_ENTITY_NAME_KEY), Type.STRING.valueOf("uuidForDiff"), Type.STRING.nullValue()}, context);
    return generateNotVisibleDataStoreAndEntityNames(typeService, dsUuidVal.toString(), dsEntityUuidVal.toString());
  }

  /**
   * Picks the first entity whose uuid equals entityUuid; with no match the entity key gets a
   * not-visible CDT built from entityUuid, while the data store key always gets the config's name,
   * uuid and id.
   */
  private static Value generateSensitiveDataStoreAndEntityNames(Locale locale, TypeService typeService,
      PersistedDataStoreConfig dataStoreConfig, String entityUuid) {
    List<PersistedEntity> entities = dataStoreConfig.getEntities();
    Optional<PersistedEntity> optionalEntity = entities
        .stream()
        .filter(r -> r.getUuid().equals(entityUuid))
        .findFirst();
    String dataStoreUuid = dataStoreConfig.getUuid();
    Long dataStoreId = dataStoreConfig.getId();
    Value entityNameValue = optionalEntity.isPresent()
        ? DisplayNameFunctionUtils.generateSensitiveEntityName(locale, typeService, optionalEntity.get().getName(), optionalEntity.get().getUuid(), dataStoreUuid, dataStoreId)
        : DisplayNameFunctionUtils.generateNotVisibleEntityName(typeService, null, entityUuid);
    Value dataStoreNameValue = DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, dataStoreConfig.getName(), dataStoreUuid, dataStoreId, Integer.valueOf(82));
    return Type.MAP.valueOf(ImmutableDictionary.of(
        ImmutableMap.of(
            DisplayNameFunctionUtils.DS_NAME_KEY, dataStoreNameValue,
            DisplayNameFunctionUtils.DS_ENTITY_NAME_KEY, entityNameValue)));
  }

  /**
   * One not-visible CDT, built with no uuid, is used for both keys.
   */
  private static Value generateNotVisibleDataStoreAndEntityNames(TypeService typeService) {
    Value invisibleDisplayValue = DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, null);
    return Type.MAP.valueOf(ImmutableDictionary.of(
        ImmutableMap.of(
            DisplayNameFunctionUtils.DS_NAME_KEY, invisibleDisplayValue,
            DisplayNameFunctionUtils.DS_ENTITY_NAME_KEY, invisibleDisplayValue)));
  }

  private static Value generateNotVisibleDataStoreAndEntityNames(TypeService typeService, String dsUuid, String dsEntityUuid) {
    return Type.MAP.valueOf(ImmutableDictionary.of(
        ImmutableMap.of(
            DisplayNameFunctionUtils.DS_NAME_KEY, DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, dsUuid),
            DisplayNameFunctionUtils.DS_ENTITY_NAME_KEY, DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, dsEntityUuid))));
  }
}
