package com.torneno.designobjectdiffs.functions.util;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counters live in the bindings of the top-level context, so every nested context in one
 * evaluation shares them.
 */
public final class SailContextCounter {

    private static final String COUNTER_KEY_PREFIX = "dod_counter/";

    private SailContextCounter() {

    }

    /**
     * Returns the value of the counter. If you want to increment the counter, use addToCounter().
     * @param context The SAIL context to find the SAIL counter in.
     * @param counterKeySuffix The key of the counter
     * @return The value of the SAIL counter.
     */
    public static int getCounterValue(AppianScriptContext context, String counterKeySuffix) {
        return addToCounter(context, counterKeySuffix, 0);
    }

    /**
     * Adds to a SAIL counter and returns the new value of the counter. Creates the counter if it does not exist yet.
     * @param context The SAIL context to find the SAIL counter in.
     * @param counterKeySuffix The key of the counter
     * @param incrementBy The value to add to the counter. If 0, will just return value of counter.
     * @return The new value of the SAIL counter.
     */
    public static int addToCounter(AppianScriptContext context, String counterKeySuffix, int incrementBy) {
        // The same suffix always resolves to the same counter. The prefix keeps counter keys apart
        // from other FLOW bindings.
        Id counterId = new Id(Domain.FLOW, COUNTER_KEY_PREFIX + counterKeySuffix);
        // Reading from the top parent rather than this context lets nested evaluations see one
        // shared count.
        AppianBindings bindings = context.getAppianTopParent().getBindings();
        Value<AtomicInteger> counterValue = bindings.get(counterId);
        AtomicInteger counter;
        if (Value.isNull(counterValue)) {
            if (incrementBy == 0) {
                // Reading a counter that does not exist yet returns 0 without creating a binding.
                return 0; //default counter value
            }
            counter = new AtomicInteger(0);
            bindings.set(counterId, Type.UNSAFE_COUNTER.valueOf(counter));
        } else {
            counter = counterValue.getValue();
        }
        // addAndGet is atomic, and a negative incrementBy lowers the count.
        return incrementBy == 0 ? counter.get() : counter.addAndGet(incrementBy);
    }
}
