package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.cdt.DiffSensitiveNameDataConstants;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.expr.server.ServerAPI;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.DiffSensitiveNameData;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Looks up display names values on the services.
 */
abstract class ValueDisplayNameFunction<T> extends DisplayNameDiffMetricsProviderFunction {
    /**
     * The function takes a single argument, "ids".
     */
    static final String[] KEYWORDS = new String[] { "ids" };
    final TypeService typeService;

    /**
     * @param typeService The TypeService used to construct the diff-sensitive
     *                      name data value
     */
    ValueDisplayNameFunction(TypeService typeService){
        this.typeService = typeService;
    }

    /**
     * Returns the display names for single ID inputs and list ID inputs
     */
    @Override
    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
        // Exactly one argument is accepted.
        check(value, 1, KEYWORDS.length);
        //make sure that the fn is called in the objectAttributes of getObject
        DisplayNameFunctionUtils.verifyInGetObjectFn(evalPath);

        // A null argument, or a type in neither supported set, yields a plain null value rather
        // than an error.
        Value ids = value[0];
        Type type = ids.getType();
        if (!ids.isNull()) {
            // A type in both sets is treated as a single ID.
            if (getSupportedType().contains(type)) {
                return getDisplayName(getIdFromInputValue(ids), context);
            }
            if (getSupportedListType().contains(type)) {
                // Each result lines up with the ID at the same index, because the batch result is
                // returned in the input order.
                return DisplayNameFunctionUtils.cdtListToValue(Arrays.asList(getDisplayNameInBatch(getIdListFromInputValue(ids), context)));
            }
        }
        return Type.NULL.nullValue();
    }

    /**
     * Gets the display values associated with the given IDs using a minimal number of server calls.
     *
     * <p>The diff-sensitive name data for all IDs is first fetched in a single call. Values
     * that come back without a uuid are fetched again as admin in a second batch call and
     * replaced with masked "Not Visible" values. If the batch call fails with an
     * AppianException, each ID is looked up with its own call instead.
     *
     * @return A batch array of T's display name.
     */
    Value[] getDisplayNameInBatch(T[] ids, AppianScriptContext context) {
        try {
            // Queried as the current user, so only data visible to them is returned.
            Value[] sensitiveNameDataVals = callServerAndMeasure(
                    true,
                    context,
                    () -> getDisplayArrayFromService(ids, context.getLocale()));

            // Scanning for ids that had no uuid, which indicates that some part of the
            // sensitive name data is missing or invisible
            LinkedHashSet<T> idsWithMissingUuid = new LinkedHashSet<>();
            // This assumes the service returns one value per ID, in the same order as the IDs.
            for (int i = 0; i < ids.length; i++) {
                Value sensitiveNameDataVal = sensitiveNameDataVals[i];
                // Null results are not collected here, since hasNoUuid returns false for them, so
                // they stay null.
                if (hasNoUuid(sensitiveNameDataVal)) {
                    idsWithMissingUuid.add(ids[i]);
                }
            }

            // Re-query the IDs missing a uuid as admin and replace their values with
            // masked "Not Visible" values that keep the uuid where one is found.
            if (!idsWithMissingUuid.isEmpty()) {
                Map<T, Value> idToReplacementSensitiveNameVal = requerySensitiveNameDataAsAdminInBatch(
                        idsWithMissingUuid,
                        context);

                for (int i = 0; i < ids.length; i++) {
                    Value replacementVal = idToReplacementSensitiveNameVal.get(ids[i]);
                    if (replacementVal != null) {
                        sensitiveNameDataVals[i] = replacementVal;
                    }
                }
            }

            return sensitiveNameDataVals;
        } catch (Exception e) {
            if (!(e instanceof AppianException)) {
                throw new IllegalStateException("Unexpected error", e);
            }
            // Fall back to one service call per ID
            return getDisplayNameInMultipleCalls(ids, context);
        }
    }

    /**
     * Retrieves the diff-sensitive name data for the given IDs as admin and maps each ID to
     * its masked value.
     */
    private Map<T, Value> requerySensitiveNameDataAsAdminInBatch(LinkedHashSet<T> idsWithMissingUuid, AppianScriptContext context) throws AppianException {
        // The lookup depends on T's equals and hashCode matching the IDs in the input array.
        Map<T, Value> idToReplacementSensitiveNameVal = new HashMap<>();
        // Besides skipping the admin call, this keeps iterator().next() below from running on an
        // empty set, where it would throw.
        if (!idsWithMissingUuid.isEmpty()) {
            SpringSecurityContextHelper.runAsAdminWithAppianException(() -> {
                // The order of this array is used to map each ID to its result.
                T[] requeryIds = arrayFromCollection(idsWithMissingUuid.iterator().next().getClass(), idsWithMissingUuid);

                Value[] requerySensitiveNameDataVals = callServerAndMeasure(
                        true,
                        context,
                        () -> getDisplayArrayFromService(requeryIds, context.getLocale()));

                for (int i = 0; i < requeryIds.length; i++) {
                    T requeryId = requeryIds[i];
                    // Admin results are never returned as they are. They are always reduced to a
                    // "Not Visible" value, keeping only the uuid.
                    idToReplacementSensitiveNameVal.put(requeryId, maskSensitiveNameData(requerySensitiveNameDataVals[i]));
                }

                // The admin runner needs a return value. Results are passed back through the map
                // instead.
                return null;
            });
        }

        return idToReplacementSensitiveNameVal;
    }

    /**
     * Converts a collection into an array.
     */
    public static <T> T[] arrayFromCollection(Class componentClass, Collection<T> collection) {
        // The array is sized exactly to the collection, so it is filled in place in iteration
        // order.
        return collection.toArray((T[]) Array.newInstance(componentClass, collection.size()));
    }

    /**
     * Each ID gets the full single-ID handling, so one inaccessible ID yields "Not Visible"
     * without failing the rest.
     */
    private Value[] getDisplayNameInMultipleCalls(T[] ids, AppianScriptContext context){
        int size = ids.length;
        Value[] returnDisplays = new Value[size];
        for (int i = 0; i < size; i++) {
            returnDisplays[i] = getDisplayName(ids[i], context);
        }
        return returnDisplays;
    }

    /**
     * Gets the display value associated with the given ID using up to two server calls.
     *
     * <p>If the first call fails with an AppianException, the data is fetched again as admin
     * and masked. If that call fails as well, a "Not Visible" value is returned.
     *
     * @return The display name.
     */
    Value getDisplayName(T id, AppianScriptContext context){
        // A null ID returns a null diff-sensitive name value without any service call.
        if (id == null) {
            return Type.getType(DiffSensitiveNameDataConstants.QNAME).valueOf(null);
        }

        try {
            return callServerAndMeasure(
                    false,
                    context,
                    () -> getDisplayFromService(id, context.getLocale()));
        } catch(Exception e) {
            // The service throws if the current user can't access the data, so it is
            // rerun as admin.
            if (!(e instanceof AppianException)) {
                // Only AppianException leads to the admin retry. Anything else is wrapped and
                // rethrown.
                throw new IllegalStateException("Unexpected failure", e);
            }

            // The admin call can fail as well.
            try {
                Value sensitiveNameDataVal = SpringSecurityContextHelper
                        .runAsAdminWithAppianException(() ->
                                callServerAndMeasure(
                                        true,
                                        context,
                                        () -> getDisplayFromService(id, context.getLocale())));

                return maskSensitiveNameData(sensitiveNameDataVal);
            } catch (AppianException e2) {
                // Neither attempt returned the object's data, so it is shown as a
                // "hidden object" value.
                return getNotVisibleDisplayValue();
            }
        }
    }

    /**
     * Replaces the given diff sensitive name data value with a "Not Visible" value. The
     * object's uuid is kept if the value has one.
     */
    private Value maskSensitiveNameData(Value sensitiveNameDataVal) {
        // A null admin result is fully masked, with no uuid.
        if (Value.isNull(sensitiveNameDataVal)) {
            return getNotVisibleDisplayValue();
        }

        TypedValue sensitiveNameDataTv = ServerAPI.valueToTypedValue(sensitiveNameDataVal);
        DiffSensitiveNameData sensitiveNameData = new DiffSensitiveNameData(sensitiveNameDataTv, typeService);

        String uuid = sensitiveNameData.getUuidForDiff();
        // An empty uuid counts as missing, the same as in hasNoUuid.
        return Strings.isNullOrEmpty(uuid)
                ? getNotVisibleDisplayValue()
                : DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService, uuid);
    }

    /**
     * Checks if the provided sensitive name data value does not have a uuid.
     */
    private boolean hasNoUuid(Value sensitiveNameDataVal) {
        // A null value is not treated as missing a uuid, so it is never re-queried.
        if (Value.isNull(sensitiveNameDataVal)) {
            return false;
        }

        TypedValue sensitiveNameDataTv = ServerAPI.valueToTypedValue(sensitiveNameDataVal);
        DiffSensitiveNameData sensitiveNameData = new DiffSensitiveNameData(sensitiveNameDataTv, typeService);
        // A null or empty uuid marks the value for the admin re-query.
        return Strings.isNullOrEmpty(sensitiveNameData.getUuidForDiff());
    }

    abstract Set<Type> getSupportedType();
    abstract Set<Type> getSupportedListType();
    abstract T getIdFromInputValue(Value inputValue);
    abstract T[] getIdListFromInputValue(Value inputValue);
    abstract Value getDisplayFromService(T item, Locale locale) throws AppianException;
    abstract Value[] getDisplayArrayFromService(T[] items, Locale locale) throws AppianException;

    /**
     * @return the "Not Visible" sensitive name value
     */
    final Value getNotVisibleDisplayValue() {
        return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }
}
