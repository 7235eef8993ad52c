/*
 * Callback through which a finished behavior request hands back its string result.
 */
package app.consent.obvitia

internal interface BehaviorCallback {
    fun onResult(output: String)
}
