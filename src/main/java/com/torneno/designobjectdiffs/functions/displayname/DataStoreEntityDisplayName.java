/*
 * Turns data store entity references into display values for design object diffs. Each reference
 * string is parsed by DataStoreConfigRepository.CompositeId into a data store config id and an
 * entity UUID. The latest published config for that id is then loaded and its entities are
 * searched for the UUID. A match yields a sensitive entity name built from the entity's name and
 * UUID and the config's UUID and id. An empty reference yields a null string, and a failed lookup
 * or a missing entity yields a not-visible name.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.external.config.DataStoreConfigRepository;
import com.torneno.type.external.config.PersistedDataStoreConfig;
import com.torneno.type.external.config.PersistedEntity;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

public class DataStoreEntityDisplayName extends ValueDisplayNameFunction<String> {

    /**
     * Key under which DesignObjectDiffsDisplaySpringConfig puts this function into the map its
     * FunctionSupplier is built from.
     */
    public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_dataStoreEntity");
    private final DataStoreConfigRepository repository;
    /**
     * Scalar inputs are declared as strings and list inputs as lists of strings, matching how the
     * two id extractors below read the raw value.
     */
    private final static Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.STRING);
    private final static Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_STRING);

    public DataStoreEntityDisplayName(DataStoreConfigRepository dataStoreConfigRepository, TypeService typeService) {
        super(typeService);
        setKeywords(KEYWORDS);
        this.repository = dataStoreConfigRepository;
    }

    @Override
    Set<Type> getSupportedType() {
        return SUPPORTED_SCALAR_TYPE;
    }

    @Override
    Set<Type> getSupportedListType() {
        return SUPPORTED_LIST_TYPE;
    }

    @Override
    String getIdFromInputValue(Value inputValue) {
        return inputValue.getValue().toString();
    }

    @Override
    String[] getIdListFromInputValue(Value inputValue) {
        // Casts the raw list value directly to String[], so a list-of-string value is expected to
        // carry a String array.
        return (String[]) inputValue.getValue();
    }

    @Override
    Value getDisplayFromService(String id, Locale locale) {
        // A null or empty id never reaches the repository; it returns the typed null string rather
        // than a not-visible name.
        if (Strings.isNullOrEmpty(id)) {
            return Type.STRING.nullValue();
        }
        // Declared outside the try so the catch can still pass on the entity UUID when a later
        // step throws; if valueOf itself throws, this stays null and the not-visible name gets a
        // null UUID.
        DataStoreConfigRepository.CompositeId compositeId = null;
        try {
            compositeId = DataStoreConfigRepository.CompositeId.valueOf(id);
            // Only the latest published version of the config is searched, so an entity absent
            // from that version ends in the not-visible result.
            PersistedDataStoreConfig dataStoreConfig = repository.getLatestPublishedVersion(compositeId.dscId);
            return getDisplayValue(locale, compositeId.entityUuid, dataStoreConfig);
        } catch (Exception error) {
            return getNotVisibleDisplayValueWithUuid(error,compositeId == null? null: compositeId.entityUuid);
        }
    }

    @Override
    Value[] getDisplayArrayFromService(String[] ids, Locale locale) {
        // Each id is resolved on its own through the single-id path, so a failing id becomes one
        // not-visible element while the others resolve normally; output keeps input order and
        // length.
        return Arrays.stream(ids).map(id -> getDisplayFromService(id,locale)).toArray(Value[]::new);
    }

    private Value getNotVisibleDisplayValueWithUuid(Exception error, String uuid) {
        return DisplayNameFunctionUtils.generateNotVisibleEntityName(typeService, error,uuid);
    }

    private Value getDisplayValue(Locale locale, String uuid, PersistedDataStoreConfig dataStoreConfig) {
        List<PersistedEntity> entities = dataStoreConfig.getEntities();
        // Linear scan of the config's entities that keeps the first whose UUID equals the parsed
        // one.
        Optional<PersistedEntity> optionalEntity = entities.stream().filter(r -> r.getUuid().equals(uuid)).findFirst();
        if (optionalEntity.isPresent()) {
            PersistedEntity persistedEntity = optionalEntity.get();
            return DisplayNameFunctionUtils
                    .generateSensitiveEntityName(locale, typeService, persistedEntity.getName(), persistedEntity.getUuid(), dataStoreConfig.getUuid(), dataStoreConfig.getId());
        }
        // A missing entity is not an exception here, so only the UUID is passed and the error
        // argument is null.
        return getNotVisibleDisplayValueWithUuid(null,uuid);
    }

    @Override
    public void recordDisplayNameCountDiffMetric(DiffMetrics diffMetrics, boolean isBatch, int value) {
        if (isBatch) {
            diffMetrics.dataStoreEntityDisplayNameBatchCount = value;
        } else {
            diffMetrics.dataStoreEntityDisplayNameCount = value;
        }
    }

    @Override
    public void recordDisplayNameMillisDiffMetric(DiffMetrics diffMetrics, boolean isBatch, int value) {
        if (isBatch) {
            diffMetrics.dataStoreEntityDisplayNameBatchMillis = value;
        } else {
            diffMetrics.dataStoreEntityDisplayNameMillis = value;
        }
    }
}
