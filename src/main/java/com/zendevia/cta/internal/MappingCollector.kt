/*
 * Adapts a view-state collector to accept CtaInput values, converting each one with toViewState
 * before forwarding it.
 */
package com.zendevia.cta.internal

import kotlinx.coroutines.flow.FlowCollector

internal class MappingCollector(private val downstream: FlowCollector<CtaViewState>) : FlowCollector<CtaInput> {
    override suspend fun emit(value: CtaInput) {
        downstream.emit(value.toViewState())
    }
}
