package app.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/* Read-only view of a set (ReadOnlyKt.asReadOnlySet): reads go to the wrapped set, mutators throw. */
final class ReadOnlySet extends AbstractSet {
    private final Set delegate;

    ReadOnlySet(Set set) {
        this.delegate = set;
    }

    @Override
    public Iterator iterator() {
        return Collections.unmodifiableSet(this.delegate).iterator();
    }

    @Override
    public int size() {
        return this.delegate.size();
    }
}
