/*
 * Resolves display values for record source fields named by composite UUID strings that pair a
 * record type UUID with a field UUID. A single lookup loads one record type and converts access or
 * not-found exceptions into a not-visible value. A batch lookup turns the distinct record type
 * UUIDs into ids, loads all those types in one service call, and answers every input in order.
 * Both paths finish in getFieldDisplayValueFromRecordType, which scans the type's read-only field
 * list. The metric overrides write into either the batch or the single DiffMetrics fields.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.record.domain.AbstractRecordType;
import com.torneno.record.domain.RecordType;
import com.torneno.record.service.RecordTypeDefinitionService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.suiteapi.type.TypeService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public class RecordSourceFieldByUuidDisplayName extends UuidDisplayNameFunction {
    private final RecordTypeService recordTypeService;

    private final RecordTypeDefinitionService recordTypeDefinitionService;

    public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_recordSourceFieldByUuid");

    RecordSourceFieldByUuidDisplayName(RecordTypeService recordTypeService, TypeService typeService, RecordTypeDefinitionService recordTypeDefinitionService) {
        super(typeService);
        setKeywords(KEYWORDS);
        this.recordTypeService = recordTypeService;
        this.recordTypeDefinitionService = recordTypeDefinitionService;
    }

    @Override
    Value getDisplayFromService(String uuid, Locale locale) {
        // The composite is split into the record type UUID that drives the service load and the
        // field UUID that is searched afterwards.
        RecordDataCompositeUuid sourceFieldCompositeUuid = new RecordDataCompositeUuid(uuid);
        try {
            return getFieldDisplayValueFromRecordType(
                sourceFieldCompositeUuid.recordDataUuid,
                recordTypeService.get(sourceFieldCompositeUuid.recordTypeUuid),
                locale
            );
        } catch (InsufficientPrivilegesException | ObjectNotFoundException e) {
            return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, sourceFieldCompositeUuid.recordDataUuid, sourceFieldCompositeUuid.recordTypeUuid);
        }
    }

    @Override
    Value[] getDisplayArrayFromService(String[] uuids, Locale locale) {
        List<RecordDataCompositeUuid> compositeUuids =
            Arrays.stream(uuids)
                .map(RecordDataCompositeUuid::new)
                .collect(Collectors.toList());
        // Deduplicating before the definition service call keeps one lookup per record type,
        // however many fields share it.
        String[] recordTypeUuids = compositeUuids.stream()
            .map(uuid -> uuid.recordTypeUuid)
            .collect(Collectors.toSet())
            .toArray(new String[]{});
        Map<String, Long> idsFromUuids = recordTypeDefinitionService.getIdsFromUuids(recordTypeUuids);
        // Loaded by id, then indexed by UUID, because inputs name their record type by UUID.
        Map<String, RecordType> recordTypes =
            recordTypeService.get(new HashSet<>(idsFromUuids.values())).stream()
            .collect(Collectors.toMap(AbstractRecordType::getUuid, Function.identity()));
        // Output order and length match the inputs. A composite whose record type did not load,
        // for instance because no id was returned for its UUID, maps to the not-visible value.
        return compositeUuids.stream()
            .map(uuid ->
                Optional.ofNullable(recordTypes.get(uuid.recordTypeUuid))
                .map(recordType -> getFieldDisplayValueFromRecordType(uuid.recordDataUuid, recordType, locale))
                .orElse(DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, uuid.recordDataUuid, uuid.recordTypeUuid))
            )
            .toArray(Value[]::new);
    }

    /**
     * Fields come from the read-only record type definition. The first field whose UUID matches is
     * turned into a sensitive name value carrying its field name, its UUID, the record type UUID
     * and its id. A field UUID not present in the type gives the not-visible value.
     */
    private Value getFieldDisplayValueFromRecordType(String fieldUuid, RecordType recordType, Locale locale) {
        return recordType.getReadOnlyRecordTypeDefinition().getRecordFieldsReadOnly().stream()
            .filter(field -> field.getUuid().equals(fieldUuid))
            .findFirst()
            .map(field -> DisplayNameFunctionUtils.generateSensitiveNameCdt(
                typeService,
                locale,
                field.getFieldName(),
                field.getUuid(),
                recordType.getUuid(),
                field.getId(),
                228
            ))
            .orElse(DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, fieldUuid, recordType.getUuid()));
    }

    @Override
    protected void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
        // isBatch picks the batch or single counter, and the value is assigned, not accumulated.
        if (isBatch) {
            metrics.recordSourceFieldByUuidDisplayNameBatchCount = count;
        }
        else {
            metrics.recordSourceFieldByUuidDisplayNameCount = count;
        }
    }

    @Override
    protected void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
        // Duration follows the same split and also replaces whatever was stored before.
        if (isBatch) {
            metrics.recordSourceFieldByUuidDisplayNameBatchMillis = millis;
        }
        else {
            metrics.recordSourceFieldByUuidDisplayNameMillis = millis;
        }
    }
}
