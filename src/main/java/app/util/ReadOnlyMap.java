/*
 * The wrapper keeps a reference to the given map rather than a copy, so later changes to that map
 * show through every read. The Map view methods entrySet, keySet, size and values forward to
 * public helpers. Each returned collection is wrapped by java.util.Collections, so it cannot
 * change the map either. KMappedMarker marks the class to Kotlin as a read-only Map.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

/* Read-only view of a map: reads go to the wrapped map, every mutator throws. */
final class ReadOnlyMap implements Map, KMappedMarker {
    /**
     * All reads go to this map; the wrapper itself never modifies it.
     */
    private final Map delegate;

    @Override // java.util.Map
    public final Set entrySet() {
        return entrySetView();
    }

    @Override // java.util.Map
    public final Set keySet() {
        return keySetView();
    }

    @Override // java.util.Map
    public final int size() {
        return count();
    }

    @Override // java.util.Map
    public final Collection values() {
        return valuesView();
    }

    public ReadOnlyMap(Map map) {
        Intrinsics.checkNotNullParameter(map, "inner");
        this.delegate = map;
    }

    public int count() {
        return this.delegate.size();
    }

    /**
     * Going through Collections.unmodifiableMap also blocks Map.Entry.setValue, which would
     * otherwise write into the wrapped map.
     */
    public Set entrySetView() {
        return Collections.unmodifiableMap(this.delegate).entrySet();
    }

    /**
     * Removing through the key set or its iterator would delete from the wrapped map, so the set
     * is wrapped too.
     */
    public Set keySetView() {
        return Collections.unmodifiableSet(this.delegate.keySet());
    }

    public Collection valuesView() {
        return Collections.unmodifiableCollection(this.delegate.values());
    }

    /**
     * Every mutator throws UnsupportedOperationException at once, whatever the arguments. Even
     * clearing an empty map or removing an absent key fails.
     */
    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * The Map default methods are overridden so they throw before the supplied function is ever
     * called.
     */
    @Override // java.util.Map
    public Object compute(Object key, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public Object computeIfAbsent(Object key, Function mappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public Object computeIfPresent(Object key, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object key) {
        return this.delegate.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return this.delegate.containsValue(value);
    }

    /**
     * Equality and hashing defer to the wrapped map. This view therefore equals any map with the
     * same entries, including the wrapped map itself, and shares its hash code.
     */
    @Override
    public boolean equals(Object other) {
        return Intrinsics.areEqual(this.delegate, other);
    }

    @Override
    public Object get(Object key) {
        return this.delegate.get(key);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override // java.util.Map
    public Object merge(Object key, Object value, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void putAll(Map map) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public boolean remove(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public boolean replace(Object key, Object oldValue, Object newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public Object replace(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Map
    public void replaceAll(BiFunction function) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Printing shows the wrapped map's contents with no sign of the wrapper.
     */
    @Override
    public String toString() {
        return this.delegate.toString();
    }
}
