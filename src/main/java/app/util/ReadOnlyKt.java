/*
 * Wraps sets and maps in read-only views unless they already are one.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.Set;

public abstract class ReadOnlyKt {
    public static final Set asReadOnlySet(Set set) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        // An existing ReadOnlySet is returned as is, so repeated calls never stack wrappers.
        return set instanceof ReadOnlySet ? set : new ReadOnlySet(set);
    }

    public static final Map asReadOnlyMap(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        return map instanceof ReadOnlyMap ? map : new ReadOnlyMap(map);
    }
}
