/*
 * Declares a logger that takes an event name, a property map and an optional extra string.
 * DefaultImpls.tag$default lets callers leave out the last two, putting an empty map and null in
 * their place.
 */
package app.logging;

import java.util.Map;

import kotlin.collections.MapsKt;

public interface TaggedLogger {
    void tag(String eventName, Map<String, ? extends Object> properties, String auxiliary);

    abstract class DefaultImpls {
        // Fills in the default for every parameter whose bit is set in the mask.
        public static void tag$default(TaggedLogger taggedLogger, String eventName, Map properties, String auxiliary, int mask, Object handler) {
            // A non-null handler marks a super call, and this path rejects it.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tag");
            }
            // Bit 2 is properties and bit 4 is auxiliary, while eventName has no default; mask 6
            // sends an empty map and null.
            if ((mask & 2) != 0) {
                properties = MapsKt.emptyMap();
            }
            if ((mask & 4) != 0) {
                auxiliary = null;
            }
            taggedLogger.tag(eventName, properties, auxiliary);
        }
    }
}
