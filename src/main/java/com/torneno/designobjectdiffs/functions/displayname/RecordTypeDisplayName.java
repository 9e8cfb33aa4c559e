/*
 * Builds display values for record types given by numeric id, accepting the RECORD_TYPE_ID scalar
 * type and its list type. A single lookup loads a summary by id. A batch lookup drops null ids,
 * loads the remaining ids in one call, indexes the results by id, and fills an output array in
 * input order. In a batch, a null id becomes a null string value, while an id with no loaded
 * record type becomes the not-visible value.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.record.domain.AbstractRecordType;
import com.torneno.record.domain.RecordType;
import com.torneno.record.domain.RecordTypeSummary;
import com.torneno.record.persistence.RecordTypeView;
import com.torneno.record.service.RecordTypeService;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class RecordTypeDisplayName extends LongValueDisplayNameFunction {

    public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_recordType");
    private final RecordTypeService recordTypeService;

    /**
     * These sets are what getSupportedType and getSupportedListType return for the scalar and list
     * forms of the input.
     */
    private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.RECORD_TYPE_ID);
    private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_RECORD_TYPE_ID);

    public RecordTypeDisplayName(RecordTypeService recordTypeService, TypeService typeService) {
        super(typeService);
        setKeywords(KEYWORDS);
        this.recordTypeService = recordTypeService;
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
    Value getDisplayFromService(Long id, Locale locale) throws AppianException {
        // The id from the input, not one read from the summary, is the one placed into the result
        // below.
        RecordTypeSummary recordTypeSummary = recordTypeService.get(id, RecordTypeView.Summary);

        // The summary's visibility is not checked here
        return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, recordTypeSummary.getName(),
            recordTypeSummary.getUuid(), id, 228);
    }

    @Override
    Value[] getDisplayArrayFromService(Long[] ids, Locale locale) {
        int size = ids.length;
        Long[] filteredIds = filterNullIds(ids);
        // Converting to a hash set removes duplicate ids before the single service call.
        List<RecordType> results = recordTypeService.get(Sets.newHashSet(filteredIds));
        // Indexing by id turns each per-slot lookup into one map access.
        Map<Long, RecordType> resultMap = results.stream()
            .collect(Collectors.toMap(AbstractRecordType::getId, Function.identity()));

        Value[] returnDisplay = new Value[size];
        // Example: for ids [5, null, 7] where only 5 loads, the result is [name of 5, null string
        // value, not visible].
        for (int i = 0; i < size; i++) {
            Long id = ids[i];
            if (id != null) {
                RecordType result = resultMap.get(id);
                returnDisplay[i] = result == null ? DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService) : DisplayNameFunctionUtils.generateSensitiveNameCdt(
                    locale,
                    typeService,
                    result.getName(),
                    result.getUuid(),
                    id,
                    228
                );
            } else {
                // A null input id stays empty in the output as a string-typed null, distinct from
                // the not-visible value used for unknown ids.
                returnDisplay[i] = Type.STRING.valueOf(null);
            }
        }
        return returnDisplay;
    }

    @Override
    public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
        // isBatch chooses the counter, and the count is assigned rather than added.
        if (isBatch) {
            metrics.recordTypeDisplayNameBatchCount = count;
        }
        else {
            metrics.recordTypeDisplayNameCount = count;
        }
    }

    @Override
    public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
        // Durations follow the same batch-or-single choice and replace prior values.
        if (isBatch) {
            metrics.recordTypeDisplayNameBatchMillis = millis;
        }
        else {
            metrics.recordTypeDisplayNameMillis = millis;
        }
    }
}
