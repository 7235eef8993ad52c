/*
 * Default counter callback that ignores every count it receives.
 */
package com.zendevia.datatracking.internal.session

internal object EmptyCounterListener : (Int) -> Unit {
    override fun invoke(count: Int) { }
}
