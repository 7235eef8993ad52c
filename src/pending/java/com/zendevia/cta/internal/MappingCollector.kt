package com.zendevia.cta.internal

import Ok.g_2

/**
 * Converts each incoming CtaInput to a view state before forwarding it downstream.
 */
internal class MappingCollector(private val downstream: g_2<CtaViewState>) : g_2<CtaInput> {
    override suspend fun emit(value: CtaInput) {
        downstream.emit(value.toViewState())
    }
}
