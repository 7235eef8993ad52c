/*
 * Adds a HashMap from key to list node on top of LinkedEntryMap, so key lookups skip the list walk
 * while order and iteration stay in the parent. put records each newly appended node in the index.
 */
package collections.indexed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class IndexedLinkedMap<K, V> extends LinkedEntryMap<K, V> {
    private final HashMap<K, LinkedEntryMap.Node<K, V>> index = new HashMap<>();

    public boolean contains(K k) {
        return this.index.containsKey(k);
    }

    @Override // collections.indexed.LinkedEntryMap
    protected LinkedEntryMap.Node<K, V> findNode(K k) {
        return this.index.get(k);
    }

    @Override
    public V put(@NonNull K k, @NonNull V v) {
        LinkedEntryMap.Node<K, V> findNode = findNode(k);
        if (findNode != null) {
            return findNode.value;
        }
        this.index.put(k, appendNode(k, v));
        return null;
    }

    @Override
    public V remove(@NonNull K k) {
        // super.remove finds the node through the overridden findNode, which reads the index, so
        // the index entry can only be dropped afterwards.
        V remove = super.remove(k);
        this.index.remove(k);
        return remove;
    }

    // Returns the entry that was added right before the given key, or null.
    public Map.Entry<K, V> getEntry(K k) {
        if (contains(k)) {
            return this.index.get(k).prev;
        }
        return null;
    }
}
