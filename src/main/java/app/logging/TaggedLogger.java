package app.logging;

import java.util.Map;

import kotlin.collections.MapsKt;

public interface TaggedLogger {
    void tag(String eventName, Map<String, ? extends Object> properties, String auxiliary);

    abstract class skipped {
        // Fills in the default for every parameter whose bit is set in the mask.
        public static void tag$default(TaggedLogger taggedLogger, String str, Map map, String str2, int i, Object obj) {
            // A non-null trailing argument marks a super call, which this helper cannot route, so
            // it throws.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tag");
            }
            // Bit 2 covers properties and bit 4 auxiliary; the event name has no default.
            if ((i & 2) != 0) {
                map = MapsKt.emptyMap();
            }
            if ((i & 4) != 0) {
                str2 = null;
            }
            taggedLogger.tag(str, map, str2);
        }
    }
}
