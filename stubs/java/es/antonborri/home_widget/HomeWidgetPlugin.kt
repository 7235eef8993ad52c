// Stand-in for the home_widget Flutter plug-in (a pub package no Maven registry serves): where its Dart side saves.
package es.antonborri.home_widget

import android.content.Context
import android.content.SharedPreferences

object HomeWidgetPlugin {
    /** The preferences file the plug-in's saveWidgetData writes into. */
    private const val PREFERENCES = "HomeWidgetPreferences"

    fun getData(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
