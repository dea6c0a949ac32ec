/*
 * Stand-in for the SkyWalking agent's side of the toolkit, which no registry serves: keeps the
 * trace's correlations for the current thread. The agent ends a trace with its request; here
 * nothing marks that end, so a correlation lasts until it is read, and a later request served by
 * the same thread does not see it.
 */
package org.apache.skywalking.apm.toolkit.trace;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class TraceContext {
    private static final ThreadLocal<Map<String, String>> CORRELATIONS = ThreadLocal.withInitial(HashMap::new);

    public static Optional<String> getCorrelation(String key) {
        return Optional.ofNullable(CORRELATIONS.get().remove(key));
    }

    public static Optional<String> putCorrelation(String key, String value) {
        return Optional.ofNullable(CORRELATIONS.get().put(key, value));
    }
}
