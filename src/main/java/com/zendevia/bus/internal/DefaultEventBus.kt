/*
 * Process-wide singleton that keeps one subscriber per class and delivers each sent event by
 * reflection to that subscriber's annotated methods whose parameter types accept the event.
 */
package com.zendevia.bus.internal

import com.zendevia.bus.FwAnalyticCallable
import com.zendevia.bus.FwBus
import com.zendevia.bus.FwReadOnlyBus
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Method

internal object DefaultEventBus : FwBus, FwReadOnlyBus {
    private val registry: MutableMap<String, Pair<Any, List<AccessibleObject>>> = mutableMapOf()

    override fun register(any: Any) {
        val methods = any::class.java.declaredMethods
            .filter { it.isAnnotationPresent(FwAnalyticCallable::class.java) }
        // Keyed by class name, so registering a second instance of the same class replaces the
        // first.
        registry[any::class.java.name] = any to methods
    }

    override fun send(any: Any) {
        registry.forEach { (_, value) ->
            val (subscriber, methods) = value
            val matchingMethods = methods.filter { method ->
                method as Method
                // A method matches if any of its parameter types accepts the event, including
                // supertypes of the event's class.
                method.parameterTypes.any { it.isInstance(any) }
            }

            (matchingMethods as? List<Method>)
                ?.forEach { method ->
                    method.invoke(subscriber, any)
                }
        }
    }

    override fun unregister(any: Any) {
        registry.remove(any::class.java.name)
    }
}
