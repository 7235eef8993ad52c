/*
 * Checks that an update broadcast to a Glance-based home widget receiver redraws the bound widget
 * with text from data the home_widget plugin saved. SearchWidget reads search_text from
 * HomeWidgetGlanceState and shows it, defaulting to "Search". SearchReceiver always returns its
 * one SearchWidget. The test saves the text, starts the androidx startup provider, binds widget id
 * 21 to the receiver, and delivers ACTION_APPWIDGET_UPDATE. It then advances the main looper until
 * the shadow AppWidgetManager holds a view with non-empty text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.glance.CompositionLocalsKt;
import androidx.glance.GlanceId;
import androidx.glance.GlanceModifier;
import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetKt;
import androidx.glance.state.GlanceStateDefinition;
import androidx.glance.text.TextKt;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import es.antonborri.home_widget.HomeWidgetPlugin;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetGlanceWidgetReceiverTest {
    /** A Glance widget as the Dart side's home_widget set-up would have: one text from the saved data. */
    public static class SearchWidget extends GlanceAppWidget {
        @Override
        public GlanceStateDefinition<?> getStateDefinition() {
            // With this state definition, the composition's LocalState is a HomeWidgetGlanceState,
            // which the cast in provideGlance relies on.
            return new HomeWidgetGlanceStateDefinition();
        }

        @Override
        public Object provideGlance(Context context, GlanceId id, Continuation<? super Unit> continuation) {
            // Composable calls written out as the Compose compiler would (no Compose compiler in this build).
            return GlanceAppWidgetKt.provideContent(this, (composer, changed) -> {
                // consume reads the composition local; the cast fails if the state definition is
                // anything else.
                HomeWidgetGlanceState state = (HomeWidgetGlanceState) composer.consume(CompositionLocalsKt.getLocalState());
                TextKt.Text(state.getPreferences().getString("search_text", "Search"), GlanceModifier.Companion, null, 0, composer, 0, 14);
                return Unit.INSTANCE;
            }, continuation);
        }
    }

    public static class SearchReceiver extends HomeWidgetGlanceWidgetReceiver<SearchWidget> {
        /**
         * A single widget per receiver, returned on every call.
         */
        private final SearchWidget widget = new SearchWidget();

        @Override
        public SearchWidget getGlanceAppWidget() {
            return widget;
        }
    }

    @Test
    public void updateRedrawsThePlacedWidgetFromTheSavedData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeWidgetPlugin.Companion.getData(app).edit().putString("search_text", "Find a TV").apply();
        // The system starts the manifest's providers with the app (Robolectric leaves that to the test).
        Robolectric.setupContentProvider(InitializationProvider.class, "com.samsung.ecomm.global.shop_app.androidx-startup");
        // Binding id 21 with this receiver as its provider makes the widget count as placed.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo placed = new AppWidgetProviderInfo();
        placed.provider = new ComponentName(app, SearchReceiver.class);
        widgets.addBoundWidget(21, placed);

        // The update broadcast as the system delivers it to this receiver alone.
        SearchReceiver receiver = new SearchReceiver();
        // A receiver built by hand has no PendingResult, so one is attached for any work the
        // receiver continues after onReceive returns.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0));
        // The intent lists only id 21, the bound widget.
        receiver.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {21}));
        String shown = null;
        // Up to 100 polls, each idling 100 ms of looper time and sleeping 20 ms of real time for
        // work on other threads, so the wait ends after about 2 seconds of real sleep. If nothing
        // renders, shown stays null and the assertion fails.
        for (int i = 0; i < 100 && shown == null; i++) {
            // The session runs on the main thread: its clock moves on as the looper's does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            View view = widgets.getViewFor(21);
            shown = view == null ? null : findText(view);
        }
        assertEquals("Find a TV", shown);
    }

    /**
     * Depth-first search that returns the first non-empty TextView text, or null. Empty TextViews
     * are skipped so a blank view does not end the search.
     */
    private static String findText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
