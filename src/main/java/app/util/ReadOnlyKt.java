package app.util;

import D5.i_2;

import java.util.Map;
import java.util.Set;

public abstract class ReadOnlyKt {
    /**
     * A set or map that is already a read-only view is returned as is, so repeated calls never
     * nest wrappers.
     */
    public static final Set asReadOnlySet(Set set) {
        i_2.f(set, "<this>");
        return set instanceof ReadOnlySet ? set : new ReadOnlySet(set);
    }

    public static final Map asReadOnlyMap(Map map) {
        i_2.f(map, "<this>");
        return map instanceof ReadOnlyMap ? map : new ReadOnlyMap(map);
    }
}
