/*
 * Builds display values for record types given by plain UUID. The work sits in two static methods,
 * getDisplayFromUuid and getDisplayArrayFromUuids. The instance overrides call them, and
 * RecordTypeReferenceDisplayName reuses them after extracting UUIDs from its references. Single
 * lookups load a summary view of the record type. Batch lookups resolve UUIDs to ids, load full
 * record types in one call, and match each input UUID by a linear search.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.record.domain.RecordType;
import com.torneno.record.domain.RecordTypeSummary;
import com.torneno.record.persistence.RecordTypeView;
import com.torneno.record.service.RecordTypeDefinitionService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class RecordTypeByUuidDisplayName extends UuidDisplayNameFunction {

    public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_recordTypeByUuid");

    private RecordTypeService recordTypeService;
    private RecordTypeDefinitionService recordTypeDefinitionService;

    public RecordTypeByUuidDisplayName(
        RecordTypeService recordTypeService,
        TypeService typeService,
        RecordTypeDefinitionService recordTypeDefinitionService) {
        super(typeService);
        setKeywords(KEYWORDS);
        this.recordTypeService = recordTypeService;
        this.recordTypeDefinitionService = recordTypeDefinitionService;
    }

    @Override
    Value getDisplayFromService(String uuid, Locale locale) throws AppianException {
        // Delegates to the static helper so the reference-based function can share the same logic.
        return getDisplayFromUuid(uuid, locale, recordTypeService, typeService);
    }

    static Value getDisplayFromUuid(
        String uuid, Locale locale, RecordTypeService recordTypeService, TypeService typeService)
        throws InsufficientPrivilegesException, ObjectNotFoundException {
        // Exceptions from this lookup are declared and propagate to the caller. Only a null
        // summary becomes the not-visible value, here the overload that takes no UUIDs.
        RecordTypeSummary recordTypeSummary = recordTypeService.get(uuid, RecordTypeView.Summary);

        return null != recordTypeSummary
            ? DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, recordTypeSummary.getName(),
            recordTypeSummary.getUuid(), recordTypeSummary.getId(), 228)
            : DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }

    @Override
    Value[] getDisplayArrayFromService(String[] uuids, Locale locale) {
        return getDisplayArrayFromUuids(uuids, locale, recordTypeService, typeService, recordTypeDefinitionService);
    }

    static Value[] getDisplayArrayFromUuids(
        String[] uuids,
        Locale locale,
        RecordTypeService recordTypeService,
        TypeService typeService,
        RecordTypeDefinitionService recordTypeDefinitionService) {

        // Blank UUIDs are passed to the definition service as they are; they are screened only in
        // the loop below.
        Map<String, Long> idsFromUuids = recordTypeDefinitionService.getIdsFromUuids(uuids);

        // One slot per input UUID, filled in input order.
        Value[] displayNames = new Value[uuids.length];
        List<RecordType> recordTypes = recordTypeService.get(new HashSet<>(idsFromUuids.values()));

        for (int i = 0; i < uuids.length; i++) {
            String currentUuid = uuids[i];
            // A null or empty UUID gets the not-visible value without searching the loaded types.
            if (Strings.isNullOrEmpty(currentUuid)) {
                displayNames[i] = DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
            } else {
                // Linear scan over the loaded types for each input, so the cost grows with inputs
                // times loaded types. Example: for inputs ["a", "", "b"] where only a loads, the
                // result is [name of a, not visible, not visible].
                Optional<RecordType> rt = recordTypes.stream()
                    .filter(recordType -> currentUuid.equals(recordType.getUuid())).findAny();
                displayNames[i] = rt.isPresent()
                    ? DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, rt.get().getName(),
                        rt.get().getUuid(), rt.get().getId(), 228)
                    : DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
            }
        }
        return displayNames;
    }

    @Override
    public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
        // Assigns into the batch or single counter chosen by isBatch, so the newest value wins.
        if (isBatch) {
            metrics.recordTypeByUuidDisplayNameBatchCount = count;
        }
        else {
            metrics.recordTypeByUuidDisplayNameCount = count;
        }
    }

    @Override
    public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
        // Duration uses the same split and overwrites earlier values.
        if (isBatch) {
            metrics.recordTypeByUuidDisplayNameBatchMillis = millis;
        }
        else {
            metrics.recordTypeByUuidDisplayNameMillis = millis;
        }
    }
}
