/*
 * Medium widget that shows only the yearly statistics chart, as a bitmap. Broadcasts pass through
 * StatisticsWidgetLauncher before the base receiver. updateViews runs for each id in onUpdate, and
 * again for a single id whenever that widget's options change. It builds a
 * StatisticsMediumWidgetView off-screen, measures it, lays it out and captures it into
 * value_image_view. A tap on root_view sends the statistics broadcast back to this class.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RemoteViews
import dalvotia.app.R
import sh.tyy.tycore.captureViewBitmap
import java.util.Calendar
import java.util.Date

class StatisticsMediumWidget : BaseWidget() {

    override fun onReceive(context: Context?, intent: Intent?) {
        StatisticsWidgetLauncher(StatisticsMediumWidget::class.java).onWidgetAction(
            widgetType,
            context,
            intent
        )
        super.onReceive(context, intent)
    }

    override val widgetType: String
        get() = "statistics_medium"

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (id in appWidgetIds) {
            updateViews(context, appWidgetManager, id)
        }
    }

    override fun onDisabled(context: Context) {

    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // The framework signature allows null for the context and the manager; if either is null,
        // the widget is not redrawn.
        if (context == null) {
            return
        }
        if (appWidgetManager == null) {
            return
        }

        updateViews(context, appWidgetManager, appWidgetId)
    }

    private fun updateViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val data = WidgetDataProvider.instance.readWidgetData(context)

        val views = RemoteViews(context.packageName, R.layout.statistics_medium_widget)

        // Without saved data, the current calendar year is used, as a string.
        val year = data?.year ?: run {
            val calendar = Calendar.getInstance()
            calendar.time = Date()

            calendar[Calendar.YEAR].toString()
        }
        val mediumWidget = StatisticsMediumWidgetView(context).apply {
            this.year = year
            bookCount = data?.bookCount ?: 0
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setMonthlyData(data?.items ?: listOf(), data?.itemAverage ?: 0f)
        }
        // The view has no parent window, so it is measured with no limits and laid out at its own
        // size before capture; otherwise it has zero size.
        mediumWidget.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        mediumWidget.layout(0, 0, mediumWidget.measuredWidth, mediumWidget.measuredHeight)
        views.setImageViewBitmap(
            R.id.value_image_view,
            mediumWidget.captureViewBitmap()
        )

        val intent = Intent(context, StatisticsMediumWidget::class.java)
        intent.action = "sh.tyy.dalvotia.widget.action.statistics"
        // The data is made from the intent's own URI form, and it takes part in PendingIntent
        // matching together with request code 0.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

        val pendingIntent = createBroadcast(
            context, 0, intent
        )
        // The click is bound to root_view from com.talribex.community.R, not from dalvotia.app.R.
        views.setOnClickPendingIntent(
            com.talribex.community.R.id.root_view, pendingIntent
        )

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
