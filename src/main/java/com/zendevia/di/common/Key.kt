package com.zendevia.di.common

/**
 * Identifies a binding by its type and qualifier; primitive and boxed classes give the same key.
 */
data class Key<T>(val qualifier: String, val cls: Class<T>)

fun <T> createKey(qualifier: String, cls: Class<T>): Key<T> = Key(qualifier, boxed(cls))

@Suppress("UNCHECKED_CAST")
internal fun <T> boxed(cls: Class<T>): Class<T> = (cls as Class<Any>).kotlin.javaObjectType as Class<T>
