/*
 * Redraws every home-screen widget instance with the nav_pane_widget layout, using values from the
 * shared widget data. For each id, four deep links are read with built-in fallbacks and bound as
 * click actions that open MainActivity. Three labels are also set, each with fallback text. Every
 * id gets identical views.
 */
package com.samsung.ecomm.global.shop_app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews
import es.antonborri.home_widget.HomeWidgetProvider
import intents.PendingIntents

class AppWidgetProvider : HomeWidgetProvider() {
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray, widgetData: SharedPreferences,
    ) {
        // An empty id array skips this loop, so nothing is redrawn and only the final print runs.
        appWidgetIds.forEach { widgetId ->
            val rv = RemoteViews(context.packageName, R.layout.nav_pane_widget).apply {
                // Each link falls back to its built-in URI only when the key is absent from
                // widgetData; otherwise the stored string is used unchanged.
                val homeLink = widgetData.getString("home", "exampleshop://opendynamicpagefromwidget#page=home")
                val searchLink = widgetData.getString("search", "exampleshop://opendynamicpagefromwidget#page=search")
                val offersLink = widgetData.getString("offers", "exampleshop://opendynamicpagefromwidget#page=offers")
                val orderLink = widgetData.getString("orders", "exampleshop://openmypagetabfromwidget#id=orders")
                print("${orderLink}orderLink")

                // The click action is built from the context, MainActivity and the parsed link,
                // and the same pattern repeats for the other three buttons.
                setOnClickPendingIntent(
                    R.id.homeLink,
                    PendingIntents.create(
                        context,
                        MainActivity::class.java,
                        Uri.parse(homeLink.toString()),
                    ),
                )

                setOnClickPendingIntent(
                    R.id.searchLink,
                    PendingIntents.create(
                        context,
                        MainActivity::class.java,
                        Uri.parse(searchLink.toString()),
                    ),
                )

                setOnClickPendingIntent(
                    R.id.offersLink,
                    PendingIntents.create(
                        context,
                        MainActivity::class.java,
                        Uri.parse(offersLink.toString()),
                    ),
                )

                setOnClickPendingIntent(
                    R.id.orderLink,
                    PendingIntents.create(
                        context,
                        MainActivity::class.java,
                        Uri.parse(orderLink.toString()),
                    ),
                )


                // A null default plus the Elvis operator means a missing key shows literal text,
                // for example no "search_text" gives "Search Exampleshop".
                setTextViewText(
                    R.id.searchBarText,
                    widgetData.getString("search_text", null) ?: "Search Exampleshop",
                )


                setTextViewText(
                    R.id.orderLinkText,
                    widgetData.getString("trackmyorder_text", null) ?: "Track my order",
                )

                setTextViewText(
                    R.id.offersLinkText,
                    widgetData.getString("offer_text", null) ?: "Offers",
                )
            }


            // Pushing rv for this id replaces whatever the widget showed before with the views
            // built above.
            appWidgetManager.updateAppWidget(widgetId, rv)
        }

        print(appWidgetIds)
    }

}
