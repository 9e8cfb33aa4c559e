/*
 * Builds display values for record type references by taking each reference's UUID and delegating
 * to the static helpers of RecordTypeByUuidDisplayName. References therefore share that class's
 * lookup, blank-UUID handling and not-visible results. Inputs arrive as Value objects of the
 * RECORD_TYPE_REFERENCE scalar or list type and are unwrapped by a cast. The metric overrides
 * write reference-specific fields of DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.data.RecordTypeReference;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.record.service.RecordTypeDefinitionService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

public class RecordTypeReferenceDisplayName extends ValueDisplayNameFunction<RecordTypeReference> {

    /**
     * FN_NAME is also used to build FN_ID, so both name the same function.
     */
    public static final String FN_NAME = "dod_displayName_recordTypeReference";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
    private RecordTypeService recordTypeService;
    /**
     * Holds the same TypeService instance that the constructor also hands to the superclass; this
     * field is what gets passed to the static helpers.
     */
    private TypeService typeService;
    private RecordTypeDefinitionService recordTypeDefinitionService;

    private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.RECORD_TYPE_REFERENCE);
    private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_RECORD_TYPE_REFERENCE);

    public RecordTypeReferenceDisplayName(
        RecordTypeService recordTypeService,
        TypeService typeService,
        RecordTypeDefinitionService recordTypeDefinitionService
    ) {
        super(typeService);
        setKeywords(KEYWORDS);
        this.recordTypeService = recordTypeService;
        this.typeService = typeService;
        this.recordTypeDefinitionService = recordTypeDefinitionService;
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
    Value getDisplayFromService(RecordTypeReference recordTypeReference, Locale locale)
        throws AppianException {
        // Lookup exceptions from the UUID helper are not caught here and reach the caller through
        // the AppianException declaration.
        return RecordTypeByUuidDisplayName.getDisplayFromUuid(recordTypeReference.getUuid(), locale,
            recordTypeService, typeService);
    }

    @Override
    Value[] getDisplayArrayFromService(RecordTypeReference[] recordTypeReferences, Locale locale) {
        // Mapping keeps array order, so output slot i answers reference i. A reference whose UUID
        // is null or empty reaches the helper's blank check and comes back not visible.
        String[] uuids = Arrays.stream(recordTypeReferences).map(
            RecordTypeReference::getUuid).toArray(String[]::new
        );
        return RecordTypeByUuidDisplayName.getDisplayArrayFromUuids(uuids, locale,
            recordTypeService, typeService, recordTypeDefinitionService);
    }

    @Override
    RecordTypeReference getIdFromInputValue(Value inputValue) {
        // The cast requires the Value to hold a RecordTypeReference; any other payload throws
        // ClassCastException.
        return (RecordTypeReference) inputValue.getValue();
    }

    @Override
    RecordTypeReference[] getIdListFromInputValue(Value inputValue) {
        // The list form likewise requires a RecordTypeReference array inside the Value.
        return (RecordTypeReference[]) inputValue.getValue();
    }

    @Override
    public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
        // Stores the count in the batch or single field selected by isBatch, overwriting any
        // earlier count.
        if (isBatch) {
            metrics.recordTypeReferenceDisplayNameBatchCount = count;
        }
        else {
            metrics.recordTypeReferenceDisplayNameCount = count;
        }
    }

    @Override
    public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
        // Durations are stored the same way, replacing the previous measurement.
        if (isBatch) {
            metrics.recordTypeReferenceDisplayNameBatchMillis = millis;
        }
        else {
            metrics.recordTypeReferenceDisplayNameMillis = millis;
        }
    }
}
