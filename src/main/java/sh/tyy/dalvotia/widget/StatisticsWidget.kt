/*
 * Small statistics widget. Each update or size change builds a RemoteViews holding a bitmap of a
 * custom view that shows the year and book count from WidgetDataProvider. When no data is stored,
 * it falls back to the current calendar year and 0 books. A tap sends a statistics action
 * broadcast back to this provider. onReceive hands every broadcast to StatisticsWidgetLauncher
 * before the base handling runs.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RemoteViews
import java.util.Calendar
import java.util.Date
import dalvotia.app.R
import sh.tyy.tycore.captureViewBitmap

class StatisticsWidget : BaseWidget() {
    /**
     * Used in BaseWidget's reports and also passed to the launcher.
     */
    override val widgetType: String
        get() = "statistics_small"

    companion object {
        /**
         * Both dimensions are measured as UNSPECIFIED, so the bitmap takes whatever size the view
         * asks for given its year and count.
         */
        private fun renderYearBitmap(context: Context, year: String, bookCount: Int): Bitmap {
            val compose = StatisticsSmallWidgetView(context)
            compose.year = year
            compose.bookCount = bookCount
            compose.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            compose.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            compose.layout(0, 0, compose.measuredWidth, compose.measuredHeight)
            return compose.captureViewBitmap()!!
        }

        private fun updateAppWidgetViews(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val appWidgetView = RemoteViews(context.packageName, R.layout.statistics_widget)

            val widgetData = WidgetDataProvider.readWidgetData(context)
            // Falls back to the current calendar year, written as a decimal string.
            val year = widgetData?.year ?: Calendar.getInstance().also { it.time = Date() }.get(Calendar.YEAR).toString()

            appWidgetView.setImageViewBitmap(
                R.id.value_image_view,
                renderYearBitmap(context, year, widgetData?.bookCount ?: 0)
            )

            val intent = Intent(context, StatisticsWidget::class.java).apply {
                action = "sh.tyy.dalvotia.widget.action.statistics"
                // The click comes back as a broadcast to this provider, where onReceive passes it
                // to the launcher.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            appWidgetView.setOnClickPendingIntent(
                com.talribex.community.R.id.root_view,
                createBroadcast(context, 0, intent)
            )

            appWidgetManager.updateAppWidget(appWidgetId, appWidgetView)
        }
    }

    /**
     * Resizing rebuilds the whole view, so the bitmap is rendered again. A null context or manager
     * skips the rebuild after the parent call.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        context ?: return
        appWidgetManager ?: return
        updateAppWidgetViews(context, appWidgetManager, appWidgetId)
    }

    override fun onDisabled(context: Context) {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The launcher sees every broadcast, system update broadcasts included, before BaseWidget
        // checks for its open action.
        StatisticsWidgetLauncher(StatisticsWidget::class.java).onWidgetAction(widgetType, context, intent)
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (id in appWidgetIds) {
            updateAppWidgetViews(context, appWidgetManager, id)
        }
    }
}
