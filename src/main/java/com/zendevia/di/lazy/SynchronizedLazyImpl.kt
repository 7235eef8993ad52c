/*
 * Computes a value once, on first read, by double-checked locking. The volatile field lets reads
 * after initialization skip the lock, and the second check inside the lock keeps concurrent first
 * readers from running the initializer twice.
 */
package com.zendevia.di.lazy

/** Runs the initializer once, under the given lock (or itself), on first read. */
class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T> {
    private var initializer: (() -> T)? = initializer
    @Volatile
    private var _value: Any? = Uninitialized
    private val lock = lock ?: this

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            val first = _value
            if (first !== Uninitialized) return first as T
            return synchronized(lock) {
                val second = _value
                if (second !== Uninitialized) {
                    second as T
                } else {
                    // If this throws, the field stays unset and the next read retries.
                    val created = initializer!!()
                    _value = created
                    initializer = null
                    created
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== Uninitialized

    private object Uninitialized
}
