/*
 * Large widget that shows a yearly statistics chart as a bitmap together with one random note.
 * Each broadcast is offered to StatisticsWidgetLauncher, then to NoteWidgetController, and then to
 * the base receiver, which dispatches onUpdate. updateViews builds a StatisticsMediumWidgetView
 * off-screen, lays it out by hand and captures it into value_image_view. A tap on that image sends
 * a statistics broadcast. The note area is filled through NoteWidgetController only when some note
 * exists.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RemoteViews
import dalvotia.app.R
import sh.tyy.tycore.captureViewBitmap
import java.util.Calendar
import java.util.Date

class StatisticsLargeWidget : BaseWidget() {

    override fun onReceive(context: Context?, intent: Intent?) {
        StatisticsWidgetLauncher(StatisticsLargeWidget::class.java)
            .onWidgetAction(widgetType, context, intent)
        NoteWidgetController(StatisticsLargeWidget::class.java, NoteWidgetService::class.java)
            .handleIntent(widgetType, context, intent)
        super.onReceive(context, intent)
    }

    override val widgetType: String
        get() = "statistics_large"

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

    private fun updateViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val data = WidgetDataProvider.instance.readWidgetData(context)

        val views = RemoteViews(context.packageName, R.layout.statistics_large_widget)

        // statistics
        val year = data?.year ?: run {
            // Without saved data, the current calendar year is used, as a string.
            val calendar = Calendar.getInstance()
            calendar.time = Date()

            calendar[Calendar.YEAR].toString()
        }
        val mediumWidget = StatisticsMediumWidgetView(context).apply {
            // Forced into day mode here; the medium widget leaves this flag unset.
            forceDayMode = true
            this.year = year
            bookCount = data?.bookCount ?: 0
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setMonthlyData(data?.items ?: listOf(), data?.itemAverage ?: 0f)
        }
        // The view is never attached to a window, so it is measured with no limits and laid out at
        // its measured size by hand; without this it has zero size when captured.
        mediumWidget.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        mediumWidget.layout(0, 0, mediumWidget.measuredWidth, mediumWidget.measuredHeight)
        // The monthly data is set a second time after layout, with the same values, before the
        // bitmap is taken.
        mediumWidget.setMonthlyData(data?.items ?: listOf(), data?.itemAverage ?: 0f)
        views.setImageViewBitmap(
            R.id.value_image_view,
            mediumWidget.captureViewBitmap()
        )

        // broadcast the statistics action on click
        val statisticsIntent = Intent(context, StatisticsLargeWidget::class.java)
        statisticsIntent.action = "sh.tyy.dalvotia.widget.action.statistics"
        // The data is made from the intent's own URI form, and it takes part in PendingIntent
        // matching together with request code 0.
        statisticsIntent.data = Uri.parse(statisticsIntent.toUri(Intent.URI_INTENT_SCHEME))
        val statisticsPendingIntent = createBroadcast(
            context, 0, statisticsIntent
        )
        views.setOnClickPendingIntent(R.id.value_image_view, statisticsPendingIntent)

        // notes
        val notes = data?.notes.let {
            if (it.isNullOrEmpty()) {
                NoteRemoteViewsFactory.loadNotes(context)
            } else {
                it
            }
        }

        val note = if (notes.isEmpty()) {
            null
        } else {
            notes.random()
        }

        // With no note, the note views keep what the layout defines, while the chart is still
        // pushed.
        if (note != null) {
            val controller =
                NoteWidgetController(StatisticsLargeWidget::class.java, NoteWidgetService::class.java)
            controller.populateNoteViews(
                context,
                views,
                appWidgetManager,
                appWidgetId,
                note
            )
        }

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
