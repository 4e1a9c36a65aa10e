/*
 * Base app widget provider that reports when the first instance is added and, when it receives the
 * open action, reports a click and starts the app's launch activity. Every broadcast, including
 * the open action, still passes on to the platform handling.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import sh.tyy.dalvotia.trdsdk.StatisticsTracker

/**
 * Implementation of App Widget functionality.
 */
abstract class BaseWidget : AppWidgetProvider() {
    /**
     * Tag passed to each tracker report so that each subclass is counted under its own type.
     */
    abstract val widgetType: String

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        StatisticsTracker.reportAddWidget(widgetType)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && context != null) {
            if (intent.action == actionOpen) {
                StatisticsTracker.reportWidgetClick(widgetType)
                val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
                context.startActivity(launch)
            }
        }
        super.onReceive(context, intent)
    }

    companion object {
        const val actionOpen = "sh.tyy.dalvotia.widget.action.open"
    }
}
