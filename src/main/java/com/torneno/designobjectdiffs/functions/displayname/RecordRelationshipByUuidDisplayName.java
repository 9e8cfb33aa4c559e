/*
 * Resolves display values for record relationships named by composite UUID strings, each carrying
 * a record type UUID and a relationship UUID. The single path loads one record type and turns
 * access or not-found failures into a not-visible value. The batch path collects the distinct
 * record type UUIDs, maps them to ids, loads those record types in one call, and answers each
 * input in its original order. Both paths end in getRelationshipDisplayValueFromRecordType, which
 * searches the loaded type's relationship configs. The metric overrides store a count or a
 * duration in either the batch or the single field of DiffMetrics.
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

public class RecordRelationshipByUuidDisplayName extends UuidDisplayNameFunction {

    private final RecordTypeService recordTypeService;
    private final RecordTypeDefinitionService recordTypeDefinitionService;

    public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_recordRelationshipByUuid");

    RecordRelationshipByUuidDisplayName(
        RecordTypeService recordTypeService,
        TypeService typeService,
        RecordTypeDefinitionService recordTypeDefinitionService
    ) {
        super(typeService);
        setKeywords(KEYWORDS);
        this.recordTypeService = recordTypeService;
        this.recordTypeDefinitionService = recordTypeDefinitionService;
    }

    @Override
    Value getDisplayFromService(String uuid, Locale locale) {
        // RecordDataCompositeUuid splits the input into two parts: the record type UUID used to
        // load the type, and the relationship UUID used to search within it.
        RecordDataCompositeUuid recordDataCompositeUuid = new RecordDataCompositeUuid(uuid);
        try {
            return getRelationshipDisplayValueFromRecordType(
                recordDataCompositeUuid.recordDataUuid,
                recordTypeService.get(recordDataCompositeUuid.recordTypeUuid),
                locale
            );
        } catch (InsufficientPrivilegesException | ObjectNotFoundException e) {
            return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, recordDataCompositeUuid.recordDataUuid, recordDataCompositeUuid.recordTypeUuid);
        }
    }

    @Override
    Value[] getDisplayArrayFromService(String[] uuids, Locale locale) {
        List<RecordDataCompositeUuid> compositeUuids =
            Arrays.stream(uuids)
                .map(RecordDataCompositeUuid::new)
                .collect(Collectors.toList());
        // Going through a set means each record type UUID is resolved once, even when many inputs
        // point at relationships of the same type.
        String[] recordTypeUuids = compositeUuids.stream()
            .map(uuid -> uuid.recordTypeUuid)
            .collect(Collectors.toSet())
            .toArray(new String[]{});
        Map<String, Long> idsFromUuids = recordTypeDefinitionService.getIdsFromUuids(recordTypeUuids);
        // Types are loaded by id but keyed back by UUID, so the per-input step below can look them
        // up with the composite's record type UUID.
        Map<String, RecordType> recordTypes =
            recordTypeService.get(new HashSet<>(idsFromUuids.values())).stream()
                .collect(Collectors.toMap(AbstractRecordType::getUuid, Function.identity()));

        // The output has one slot per input, in input order. If a record type UUID has no loaded
        // type, for example because it was not mapped to an id, that slot gets the not-visible
        // value.
        return compositeUuids.stream()
            .map(uuid ->
                Optional.ofNullable(recordTypes.get(uuid.recordTypeUuid))
                    .map(recordType -> getRelationshipDisplayValueFromRecordType(uuid.recordDataUuid, recordType, locale))
                    .orElse(DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, uuid.recordDataUuid, uuid.recordTypeUuid))
            )
            .toArray(Value[]::new);
    }

    /**
     * Takes the first relationship config whose UUID equals relationshipUuid. It builds the
     * sensitive name value from the relationship name, both UUIDs and the relationship id. A type
     * that holds no such relationship gives the not-visible value, so the caller always receives a
     * value.
     */
    private Value getRelationshipDisplayValueFromRecordType(
        String relationshipUuid, RecordType recordType, Locale locale) {
        return recordType.getDefinition().getRecordRelationshipCfgsReadOnly().stream()
            .filter(relationship -> relationship.getUuid().equals(relationshipUuid))
            .findFirst()
            .map(relationship -> DisplayNameFunctionUtils.generateSensitiveNameCdt(
                typeService,
                locale,
                relationship.getRelationshipName(),
                relationship.getUuid(),
                recordType.getUuid(),
                relationship.getId(),
                228
            ))
            .orElse(DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, relationshipUuid, recordType.getUuid()));
    }

    @Override
    protected void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
        // Plain assignment, so a later call replaces the stored count rather than adding to it;
        // isBatch selects which of the two fields is written.
        if (isBatch) {
            metrics.recordRelationshipByUuidDisplayNameBatchCount = count;
        }
        else {
            metrics.recordRelationshipByUuidDisplayNameCount = count;
        }
    }

    @Override
    protected void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
        // Same batch-or-single split as the count metric; the duration also overwrites any earlier
        // value.
        if (isBatch) {
            metrics.recordRelationshipByUuidDisplayNameBatchMillis = millis;
        }
        else {
            metrics.recordRelationshipByUuidDisplayNameMillis = millis;
        }
    }
}
