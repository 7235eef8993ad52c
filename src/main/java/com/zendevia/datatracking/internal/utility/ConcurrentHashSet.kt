package com.zendevia.datatracking.internal.utility

import java.util.concurrent.ConcurrentHashMap

/**
 * A thread-safe implementation of [MutableSet] based on [ConcurrentHashMap].
 * This set allows concurrent modifications and guarantees uniqueness of its elements.
 */
internal class ConcurrentHashSet<E : Any> : MutableSet<E> {
    /**
     * Each element is a map key with a Unit value, so uniqueness and thread safety come from the
     * map; null elements are rejected by ConcurrentHashMap.
     */
    private val map = ConcurrentHashMap<E, Unit>()

    /**
     * Adds the specified element to this set.
     * This operation succeeds only if the element is not already present in the set.
     * @param element The element to add
     * @return `true` if the element was not present and has been added, `false` otherwise
     */
    override fun add(element: E): Boolean = map.put(element, Unit) == null

    /**
     * Adds all elements from the specified collection to this set.
     * Elements are only added if they are not already present in the set.
     * @param elements The collection of elements to add
     * @return `true` if the set changed as a result of the call, `false` otherwise
     */
    override fun addAll(elements: Collection<E>): Boolean {
        // map is eager, so every element is added before any checks the results; a lazy any would
        // stop at the first true and skip the rest.
        return elements.map { add(it) }.any { it }
    }

    /**
     * Removes all elements from this set.
     * After this operation, the set will be empty.
     */
    override fun clear() {
        map.clear()
    }

    /**
     * Checks whether the specified element is present in this set.
     * @param element The element to check for
     * @return `true` if the element is present in this set, `false` otherwise
     */
    override fun contains(element: E): Boolean = map.containsKey(element)

    /**
     * Checks whether all elements from the specified collection are present in this set.
     * @param elements The collection of elements to check for
     * @return `true` if all elements are present in this set, `false` otherwise
     */
    override fun containsAll(elements: Collection<E>): Boolean = map.keys.containsAll(elements)

    /**
     * Checks whether this set is empty.
     * @return `true` if this set contains no elements, `false` otherwise
     */
    override fun isEmpty(): Boolean = map.isEmpty()

    /**
     * Returns an iterator over the elements in this set.
     * @return An iterator over the elements of this set
     */
    override fun iterator(): MutableIterator<E> = map.keys.iterator()

    /**
     * Removes the specified element from this set.
     * @param element The element to remove
     * @return `true` if the element was present and removed, `false` otherwise
     */
    override fun remove(element: E): Boolean = map.remove(element) != null

    /**
     * Removes all elements from this set that are present in the specified collection.
     * @param elements The collection of elements to remove
     * @return `true` if this set changed as a result of the call, `false` otherwise
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        // Every element is removed before the results are combined, for the same reason as in
        // addAll; an empty collection returns false.
        return elements.map { remove(it) }.any { it }
    }

    /**
     * Retains only the elements that are present in the specified collection.
     * All other elements are removed from this set.
     * @param elements The collection of elements to retain
     * @return `true` if this set changed as a result of the call, `false` otherwise
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        // The key set is a live view, so the difference is taken once here and elements added
        // concurrently afterwards are kept.
        val facade = map.keys
        // Removing set minus kept leaves only retained elements; with an empty argument every
        // element present at this point is removed.
        return removeAll(facade - elements.toSet())
    }

    /**
     * The number of elements in this set.
     */
    override val size: Int
        get() = map.size
}
