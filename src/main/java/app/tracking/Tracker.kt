/*
 * Declares tracking calls for an attribute and for a named event with properties; both throw
 * NullPointerException on every call.
 */
package app.tracking

import properties.EventProperties
import android.content.Context
import model.Attribute

internal class Tracker {

    fun trackAttribute(context: Context, attribute: Attribute, shouldIgnoreCachedValue: Boolean) {
        throw NullPointerException()
    }

    fun trackEvent(context: Context, action: String, properties: EventProperties) {
        throw NullPointerException()
    }

}
