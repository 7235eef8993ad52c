/*
 * List-valued multimap backed by a FrozenMap from each key to an ApplyOwner list of its values,
 * plus the total value count. Instances come either from Builder, which collects put calls and
 * hands them to AbstractBuilder.buildMultimap, or from fromEntries, which turns each value
 * collection into an ApplyOwner and drops empty ones. Lookups never return null: an absent key
 * yields an empty ApplyOwner. removeAll always throws.
 */
package app.multimap;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FrozenListMultimap<K, V> extends AbstractFrozenMultimap<K, V> implements MultimapInterface<K, V> {

    @Override
    public Collection get(Object key) {
        return valuesFor((K) key);
    }

    @Override
    public List getList(Object key) {
        return valuesFor((K) key);
    }

    /**
     * size must equal the sum of all list sizes, as fromEntries computes it.
     */
    FrozenListMultimap(FrozenMap<K, ApplyOwner<V>> map, int size) {
        super(map, size);
    }

    public static <K, V> FrozenListMultimap.Builder<K, V> builder() {
        return new FrozenListMultimap.Builder<K, V>();
    }

    static <K, V> FrozenListMultimap<K, V> fromEntries(
            Collection<? extends Map.Entry<? extends K, ? extends Collection<? extends V>>> entries,
            Comparator<? super V> comparator) {

        // No entries returns the shared empty instance through a double cast. Entries whose
        // collections are all empty still produce a new instance with an empty map.
        if (entries.isEmpty()) {
            return (FrozenListMultimap<K, V>) (AbstractFrozenMultimap<?, ?>) EmptyFrozenMultimap.INSTANCE;
        }

        // Sized by entry count, which can exceed the final key count when empty collections are
        // dropped.
        FrozenMap.FrozenMapBuilder<K, ApplyOwner<V>> mapBuilder =
                new FrozenMap.FrozenMapBuilder<K, ApplyOwner<V>>(entries.size());
        int totalSize = 0;
        for (Map.Entry<? extends K, ? extends Collection<? extends V>> entry : entries) {
            K key = entry.getKey();
            Collection<? extends V> values = entry.getValue();
            ApplyOwner<V> list = null;
            // A null comparator keeps the input order through copyOf; otherwise sortedCopyOf
            // orders the values.
            if (comparator == null) {
                list = ApplyOwner.copyOf(values);
            } else {
                list = ApplyOwner.sortedCopyOf(comparator, values);
            }
            // Keys whose value collection is empty are left out
            if (!list.isEmpty()) {
                mapBuilder.put(key, (ApplyOwner<V>) list);
                // For example, entries a->[1,2] and b->[] give one key and a totalSize of 2.
                totalSize = totalSize + list.size();
            }
        }
        return new FrozenListMultimap<K, V>(mapBuilder.build(), totalSize);
    }

    private ApplyOwner<V> valuesFor(K key) {
        ApplyOwner<V> values = map.get(key);
        // Absent keys give ApplyOwner.empty() rather than null.
        return (values == null) ? ApplyOwner.empty() : values;
    }

    /**
     * Always throws, so no key's values can be removed through this method.
     */
    @Override
    @Deprecated
    public Collection removeAll(Object key) {
        throw new UnsupportedOperationException();
    }

    /**
     * build casts the result of buildMultimap, so that method must return a FrozenListMultimap or
     * the cast fails.
     */
    public static final class Builder<K, V> extends AbstractBuilder<K, V> {
        /**
         * Returns this so that calls can be chained.
         */
        public final FrozenListMultimap.Builder<K, V> put(K key, V value) {
            super.addEntry(key, value);
            return this;
        }

        public final FrozenListMultimap<K, V> build() {
            return (FrozenListMultimap<K, V>) super.buildMultimap();
        }
    }
}
