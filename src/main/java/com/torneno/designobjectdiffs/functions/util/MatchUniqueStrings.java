package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.ref.Devariant;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * This function takes in two lists of strings. Both lists of strings are expected to only include unique strings.
 * It effectively takes list `reference` and matches each item to the list `reorderable`, returning an index for
 * each item in `reference` of the matching index of the item in `reorderable`.
 *
 * e.g. Reference is [a, b, c, d], reorderable is [c, a, b, e]. The function should return [2, 3, 1, null] because
 * the index of "a" in `reorderable` is 2, the index of "b" in `reorderable` is 3, and the index of "c" in `reorderable`
 * is 1. There is no index of "d" in `reorderable`, so its value is returned 'null'.
 */
public class MatchUniqueStrings extends Function {
    public static final Id FN_ID = new Id(Domain.SYS, "dod_util_matchUniqueStrings");

    private static final String[] KEYWORDS = new String[]{"reference", "reorderable"};

    // Returned indices start at 1, not 0, so we need to add an offset
    private static final int INDEX_OFFSET = 1;

    public MatchUniqueStrings() {
        super();
        this.setKeywords(KEYWORDS);
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
        // Exactly two arguments are required; value[0] is reference and value[1] is reorderable,
        // in KEYWORDS order.
        check(value, KEYWORDS.length, KEYWORDS.length);
        String[] referenceUniqueValues = getStringValues(value[0]);
        String[] reorderableUniqueValues = getStringValues(value[1]);
        int referenceSize = getSize(referenceUniqueValues);
        int reorderableSize = getSize(reorderableUniqueValues);

        // Neither reference or reorderable has items
        if (referenceSize == 0 && reorderableSize == 0) {
            // When both inputs are null or empty, the result is a null value, not an empty list.
            return Type.NULL.valueOf(null);
        }

        // Reference does not have items but reorderable does
        if (referenceSize == 0) {
            // With no reference, each reorderable item gets its own 1-based position; three
            // reorderable items give [1, 2, 3].
            return Type.LIST_OF_INTEGER.valueOf(getIndicesForEmptyReference(reorderableSize));
        }

        // Reorderable does not have items but reference does
        if (reorderableSize == 0) {
            // Nothing can match, so there is one null per reference item; two reference items give
            // [null, null].
            return Type.LIST_OF_INTEGER.valueOf(getIndicesForEmptyReorderable(referenceSize));
        }

        // There is both a reference and reorderable list
        List<String> reorderableStringList = Lists.newArrayList(reorderableUniqueValues);
        List<Integer> reorderableMatchingIndices = Lists.newArrayListWithCapacity(referenceSize + reorderableSize);
        Set<Integer> matchedIndices = Sets.newHashSetWithExpectedSize(reorderableSize);
        for (int i = 0; i < referenceSize; i++) {
            // indexOf compares with equals, so matching is case-sensitive and a repeated string in
            // reorderable always maps to its first position. Each lookup scans the list, so the
            // cost is referenceSize times reorderableSize.
            int index = reorderableStringList.indexOf(referenceUniqueValues[i]);
            if (index >= 0) {
                // if reorderable contains reference[i], we map it to its 1-based index in reorderable
                reorderableMatchingIndices.add(index + INDEX_OFFSET);
                matchedIndices.add(index);
            } else {
                // otherwise reference[i] is deleted
                reorderableMatchingIndices.add(null);
            }
        }
        // The result has exactly referenceSize entries, in reference order.
        return Type.LIST_OF_INTEGER.valueOf(reorderableMatchingIndices.toArray(new Integer[0]));
    }

    private int getSize(String[] uniqueValues) {
        // getStringValues returns null for both null and empty input, so both count as size 0.
        return uniqueValues == null ? 0 : uniqueValues.length;
    }

    private String[] getStringValues(Value value) {
        Value devariantedValue = Devariant.devariant(value);
        // Null, empty and list of string are the only acceptable values
        if (devariantedValue.isNull() || devariantedValue.getLength() == 0) {
            // Null and empty are both reported as null, so callers cannot tell them apart.
            return null;
        }
        Type type = devariantedValue.getType();
        // Anything other than a list of strings, including a single string, is rejected after
        // devarianting.
        if (!Type.LIST_OF_STRING.equals(type)) {
            throw new AppianRuntimeException(new AppianException("Input type is not list of strings, received "
                    + type + " and the value is " + devariantedValue));
        }
        // This cast relies on the type check above.
        return (String[]) devariantedValue.getValue();
    }

    private Integer[] getIndicesForEmptyReference(int size) {
        Integer[] indices = new Integer[size];
        for (int i = 0; i < size; i++) {
            // These positions are 1-based, matching INDEX_OFFSET in the main path.
            indices[i] = i + INDEX_OFFSET;
        }
        return indices;
    }

    private Integer[] getIndicesForEmptyReorderable(int size) {
        // Integer array elements start as null, which marks a reference item with no match.
        return new Integer[size];
    }
}
