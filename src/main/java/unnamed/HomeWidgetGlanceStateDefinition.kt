package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.glance.state.GlanceStateDefinition
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File

/** A Glance widget's state: the data the home-widget plug-in's Dart side saved. */
class HomeWidgetGlanceState(val preferences: SharedPreferences)

/** Glance state kept in the home-widget plug-in's preferences, so Glance widgets show what the Dart side saved. */
class HomeWidgetGlanceStateDefinition : GlanceStateDefinition<HomeWidgetGlanceState> {
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<HomeWidgetGlanceState> =
        HomeWidgetGlanceDataStore(HomeWidgetPlugin.getData(context))

    override fun getLocation(context: Context, fileKey: String): File =
        File(context.applicationInfo.dataDir, "shared_prefs/HomeWidgetPreferences.xml")
}

/** Reads the preferences afresh on each collection; an update hands the transform the current state. */
private class HomeWidgetGlanceDataStore(private val preferences: SharedPreferences) : DataStore<HomeWidgetGlanceState> {
    override val data: Flow<HomeWidgetGlanceState>
        get() = flow { emit(HomeWidgetGlanceState(preferences)) }

    override suspend fun updateData(
        transform: suspend (t: HomeWidgetGlanceState) -> HomeWidgetGlanceState,
    ): HomeWidgetGlanceState = transform(HomeWidgetGlanceState(preferences))
}
