package com.zendevia.di.common

/** A value handed to a binding at lookup time, told apart from others by type and qualifier. */
class DiParameter<T>(val data: T, val qualifier: String = "")

/** The parameters of one lookup. */
class ParametersHolder(val parameters: List<DiParameter<*>> = emptyList()) {

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrNull(cls: Class<T>, qualifier: String = ""): T? {
        val type = boxed(cls)
        return parameters.firstOrNull { it.qualifier == qualifier && type.isInstance(it.data) }?.data as T?
    }

    inline fun <reified T> get(qualifier: String = ""): T =
        getOrNull(T::class.java, qualifier) ?: error("No value found for type ${T::class.java}")
}
