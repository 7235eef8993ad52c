/*
 * Maps keys to factories and answers lookups. A bound key is built by its factory, and any other
 * key goes to the scope that last added this module, or to GlobalDiScope when none has.
 * Registering a key again replaces its factory, and singletons are cached inside their own
 * factory.
 */
package com.zendevia.di.module

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope

/**
 * A set of bindings. A lookup the module cannot answer goes to the scope it was last added to
 * (the global scope when it has none).
 */
class DiModule : DiNode {
    /**
     * A plain LinkedHashMap with no locking, so a later put for the same key replaces the earlier
     * factory.
     */
    val factories: MutableMap<Key<*>, TypeFactory<*>> = LinkedHashMap()

    /**
     * Assigned by DefaultDiScope.module on each add, so a module added to two scopes falls back
     * only to the later one.
     */
    @Volatile
    internal var scope: DiScope? = null

    fun canProvide(key: Key<*>): Boolean = factories.containsKey(key)

    @Suppress("UNCHECKED_CAST")
    override fun <T> provide(key: Key<T>, parametersHolder: ParametersHolder): T {
        val factory = factories[key] as TypeFactory<T>?
        if (factory != null) return factory.build(parametersHolder)
        val owner = scope ?: GlobalDiScope
        // An unresolved key throws IllegalStateException here, while provideOrNull returns null.
        return owner.provideOrNull(key, parametersHolder) ?: error("No value found for type ${key.cls}")
    }

    /** Like [provide], but null when neither the module nor its scope has a binding. */
    @Suppress("UNCHECKED_CAST")
    fun <T> provideOrNull(key: Key<T>, parametersHolder: ParametersHolder): T? =
        (factories[key] as TypeFactory<T>?)?.build(parametersHolder)
            ?: (scope ?: GlobalDiScope).provideOrNull(key, parametersHolder)

    /** One instance, built on first lookup. */
    fun <T> singleProvide(clazz: Class<T>, qualifier: String, lambda: (ParametersHolder) -> T) {
        factories[createKey(qualifier, clazz)] = SingleTypeFactory(lambda)
    }

    /** A new instance for each lookup. */
    fun <T> factoryProvide(clazz: Class<T>, qualifier: String, lambda: (ParametersHolder) -> T) {
        factories[createKey(qualifier, clazz)] = object : TypeFactory<T> {
            override fun build(paramsHolder: ParametersHolder): T = lambda(paramsHolder)
        }
    }

    inline fun <reified T> singleProvide(qualifier: String = "", noinline lambda: (ParametersHolder) -> T) =
        singleProvide(T::class.java, qualifier, lambda)

    inline fun <reified T> factoryProvide(qualifier: String = "", noinline lambda: (ParametersHolder) -> T) =
        factoryProvide(T::class.java, qualifier, lambda)

    inline fun <reified T> inject(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T =
        provide(createKey(qualifier, T::class.java), parametersHolder)

    /**
     * Builds once, with the parameters of the first call; later calls return the cached value and
     * ignore their parameters.
     */
    private class SingleTypeFactory<T>(private val lambda: (ParametersHolder) -> T) : TypeFactory<T> {
        private val lock = Any()
        private var built = false
        private var value: T? = null

        @Suppress("UNCHECKED_CAST")
        override fun build(paramsHolder: ParametersHolder): T = synchronized(lock) {
            // The lock makes concurrent first calls build only once; if the lambda throws, built
            // stays false and the next call retries.
            if (!built) {
                value = lambda(paramsHolder)
                built = true
            }
            value as T
        }
    }
}
