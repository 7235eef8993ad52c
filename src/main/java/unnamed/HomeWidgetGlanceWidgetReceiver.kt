/*
 * Refreshes each home-screen Glance widget whose id arrives in an update broadcast. For each id it
 * resolves the Glance id, writes back that widget's state when the widget uses a
 * HomeWidgetGlanceStateDefinition, then redraws the widget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState

import kotlinx.coroutines.runBlocking

/**
 * GlanceAppWidgetReceiver which updates all [GlanceAppWidget] linked to the received event.
 */
abstract class HomeWidgetGlanceWidgetReceiver<T : GlanceAppWidget> :
    GlanceAppWidgetReceiver() {

    /**
     * Subclasses supply the concrete widget, and onUpdate reads it once per id.
     */
    abstract override val glanceAppWidget: T

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Blocks the receiver thread until every id is handled, because the suspend calls below
        // must finish before onUpdate returns.
        runBlocking {
            for (appWidgetId in appWidgetIds) {
                val id = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)
                val glanceAppWidget = glanceAppWidget
                (glanceAppWidget.stateDefinition as? HomeWidgetGlanceStateDefinition)?.let {
                    // The identity transform stores the state it reads back through the
                    // definition. Widgets with any other state definition skip this step.
                    updateAppWidgetState(context, it, id) { it }
                }
                // Runs after the state step, so the redraw sees the written state.
                glanceAppWidget.update(context, id)
            }
        }
    }
}
