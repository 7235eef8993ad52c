/*
 * Keeps key/value entries in a doubly linked list in insertion order. put never overwrites an
 * existing key, and remove unlinks a node. Iterators from iterator, descendingIterator and
 * iteratorWithAdditions register as weakly held listeners. remove notifies each of them before
 * touching any links, so they can move off the node being removed. Key lookup walks from head
 * unless a subclass overrides findNode.
 */
package collections.indexed;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedEntryMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Oldest node, or null when the list is empty; tail is the newest.
     */
    Node<K, V> head;
    /**
     * Live iterators are held weakly, so one the caller drops stops getting removal callbacks once
     * collected; only the keys are used.
     */
    private final WeakHashMap<NodeListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    private int count = 0;
    private Node<K, V> tail;

    public static abstract class NodeListener<K, V> {
        abstract void onNodeRemoved(@NonNull Node<K, V> node);
    }

    /**
     * A list node doubles as the public entry. Key and value are final, so setValue throws and a
     * stored value can never change.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        Node<K, V> next;
        Node<K, V> prev;
        @NonNull
        final K key;
        @NonNull
        final V value;

        Node(@NonNull K key2, @NonNull V value2) {
            this.key = key2;
            this.value = value2;
        }

        @Override // java.util.Map.Entry
        @NonNull
        public K getKey() {
            return this.key;
        }

        @Override // java.util.Map.Entry
        @NonNull
        public V getValue() {
            return this.value;
        }

        @Override // java.util.Map.Entry
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node node = (Node) o;
            return this.key.equals(node.key) && this.value.equals(node.value);
        }

        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Shared logic of the ascending and descending iterators. cursor is the next node to return
     * and end is the last node of the range; subclasses only choose which link counts as forward.
     */
    private static abstract class BaseIterator<K, V> extends NodeListener<K, V> implements Iterator<Map.Entry<K, V>> {
        Node<K, V> cursor;
        Node<K, V> end;

        abstract Node<K, V> stepBack(Node<K, V> node);

        abstract Node<K, V> stepForward(Node<K, V> node);

        BaseIterator(Node<K, V> node, Node<K, V> node2) {
            this.end = node2;
            this.cursor = node;
        }

        /**
         * Gives the node after cursor, or null once cursor has reached end or end is null. On
         * A,B,C ascending: cursor A with end C gives B; cursor C gives null.
         */
        private Node<K, V> advance() {
            Node<K, V> node = this.cursor;
            Node<K, V> node2 = this.end;
            if (node == node2 || node2 == null) {
                return null;
            }
            return stepForward(node);
        }

        @Override // collections.indexed.LinkedEntryMap.NodeListener
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            if (this.end == node && node == this.cursor) {
                this.cursor = null;
                this.end = null;
            }
            Node<K, V> node2 = this.end;
            if (node2 == node) {
                this.end = stepBack(node2);
            }
            if (this.cursor == node) {
                this.cursor = advance();
            }
        }

        public boolean hasNext() {
            return this.cursor != null;
        }

        public Map.Entry<K, V> next() {
            Node<K, V> node = this.cursor;
            this.cursor = advance();
            return node;
        }
    }

    static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        AscendingIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override // collections.indexed.LinkedEntryMap.BaseIterator
        Node<K, V> stepForward(Node<K, V> node) {
            return node.next;
        }

        @Override // collections.indexed.LinkedEntryMap.BaseIterator
        Node<K, V> stepBack(Node<K, V> node) {
            return node.prev;
        }
    }

    private static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        DescendingIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override // collections.indexed.LinkedEntryMap.BaseIterator
        Node<K, V> stepForward(Node<K, V> node) {
            return node.prev;
        }

        @Override // collections.indexed.LinkedEntryMap.BaseIterator
        Node<K, V> stepBack(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Reaches nodes appended after it was created, because hasNext and next follow the current
     * node's live next link instead of a fixed end. beforeStart means head has not been returned
     * yet.
     */
    public class ListenerIterator extends NodeListener<K, V> implements Iterator<Map.Entry<K, V>> {
        private Node<K, V> current;
        private boolean beforeStart = true;

        ListenerIterator() {
        }

        @Override
        void onNodeRemoved(@NonNull Node<K, V> node) {
            if (node == this.current) {
                Node<K, V> node2 = node.prev;
                this.current = node2;
                this.beforeStart = node2 == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.beforeStart) {
                return LinkedEntryMap.this.head != null;
            }
            Node<K, V> node = this.current;
            return node != null && node.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (this.beforeStart) {
                this.beforeStart = false;
                this.current = LinkedEntryMap.this.head;
            } else {
                Node<K, V> node = this.current;
                this.current = node != null ? node.next : null;
            }
            return this.current;
        }
    }

    public Map.Entry<K, V> eldest() {
        return this.head;
    }

    @NonNull
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator descendingIterator = new DescendingIterator(this.tail, this.head);
        this.listeners.put(descendingIterator, Boolean.FALSE);
        return descendingIterator;
    }

    /**
     * Order-sensitive: it needs the same size and pairwise equal entries in iteration order, where
     * entries compare by key and value only.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedEntryMap)) {
            return false;
        }
        LinkedEntryMap linkedEntryMap = (LinkedEntryMap) obj;
        if (size() != linkedEntryMap.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = iterator();
        Iterator it2 = linkedEntryMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry<K, V> next = it.next();
            Object next2 = it2.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        if (it.hasNext() || it2.hasNext()) {
            return false;
        }
        return true;
    }

    /**
     * Linear scan from head using key equals, returning null when the key is absent. put and
     * remove go through this method, so an override changes how both find nodes.
     */
    protected Node<K, V> findNode(K k) {
        Node<K, V> node = this.head;
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }

    /**
     * Sum of entry hashes, which ignores order. Maps equal under the order-sensitive equals
     * therefore still hash alike.
     */
    public int hashCode() {
        int i = 0;
        for (Map.Entry<K, V> entry : this) {
            i += entry.hashCode();
        }
        return i;
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Covers head through the tail at creation time. Nodes appended later lie past end and are
        // not visited, unlike with iteratorWithAdditions.
        AscendingIterator ascendingIterator = new AscendingIterator(this.head, this.tail);
        this.listeners.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    @NonNull
    public ListenerIterator iteratorWithAdditions() {
        ListenerIterator listenerIterator = new ListenerIterator();
        this.listeners.put(listenerIterator, Boolean.FALSE);
        return listenerIterator;
    }

    public Map.Entry<K, V> newest() {
        return this.tail;
    }

    /**
     * Links a new node after tail and counts it, with no duplicate check, so callers look the key
     * up first. The node is returned so a subclass can index it.
     */
    Node<K, V> appendNode(@NonNull K k, @NonNull V v) {
        Node<K, V> node = new Node<>(k, v);
        this.count++;
        Node<K, V> node2 = this.tail;
        if (node2 == null) {
            this.head = node;
            this.tail = node;
            return node;
        }
        node2.next = node;
        node.prev = node2;
        this.tail = node;
        return node;
    }

    /**
     * An existing key is left untouched: putting a key twice returns and keeps the first value.
     * Returns null only when a node was appended.
     */
    public V put(@NonNull K k, @NonNull V v) {
        Node<K, V> findNode = findNode(k);
        if (findNode != null) {
            return findNode.value;
        }
        appendNode(k, v);
        return null;
    }

    public V remove(@NonNull K k) {
        Node<K, V> findNode = findNode(k);
        if (findNode == null) {
            return null;
        }
        this.count--;
        // Let live iterators step past the node before it is unlinked.
        if (!this.listeners.isEmpty()) {
            for (NodeListener<K, V> nodeListener : this.listeners.keySet()) {
                nodeListener.onNodeRemoved(findNode);
            }
        }
        // No prev means the node was head and no next means it was tail. Removing the only node
        // sets both head and tail to null.
        Node<K, V> node = findNode.prev;
        if (node != null) {
            node.next = findNode.next;
        } else {
            this.head = findNode.next;
        }
        Node<K, V> node2 = findNode.next;
        if (node2 != null) {
            node2.prev = node;
        } else {
            this.tail = node;
        }
        Node<K, V> node3 = null;
        findNode.next = node3;
        findNode.prev = node3;
        return findNode.value;
    }

    public int size() {
        return this.count;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
