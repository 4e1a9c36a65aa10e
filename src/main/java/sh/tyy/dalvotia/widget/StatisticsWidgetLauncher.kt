/*
 * Handles the statistics widget's click broadcast by reporting the click and opening the main tab
 * activity on its statistics tab. onWidgetAction ignores a null context or intent and any other
 * action.
 */
package sh.tyy.dalvotia.widget

import android.content.Context
import android.content.Intent
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.tab.MainTabBarActivity
import sh.tyy.dalvotia.tab.TabBar

class StatisticsWidgetLauncher(val widgetClass: Class<out Any>) {

    companion object {
        const val ACTION_STATISTICS = "sh.tyy.dalvotia.widget.action.statistics"

        /**
         * 创建打开统计页的 [Intent]
         */
        private fun buildIntent(context: Context): Intent {
            return Intent(context, MainTabBarActivity::class.java).apply {
                // NEW_TASK is required to start an activity from a non-activity context. Together
                // with CLEAR_TASK, it replaces any existing task, so the app opens fresh on this
                // tab.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("EXTRA_TAB", TabBar.Tab.STATISTICS.raw)
            }
        }
    }

    fun onWidgetAction(widgetId: String, context: Context?, intent: Intent?) {
        if (intent != null && context != null && intent.action == ACTION_STATISTICS) {
            StatisticsTracker.reportWidgetClick(widgetId)

            val launchIntent = buildIntent(context)
            context.startActivity(launchIntent)
        }
    }
}
