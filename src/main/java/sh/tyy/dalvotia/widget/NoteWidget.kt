/*
 * App widget that shows one randomly picked note, the same note on every widget id in an update.
 * Each broadcast goes first to NoteWidgetController.handleIntent with the "note" type, and then to
 * the base receiver. In onUpdate, notes come from WidgetDataProvider's saved data, or from
 * NoteRemoteViewsFactory.loadNotes when that list is null or empty. updateWidget inflates
 * note_widget, lets the controller fill it and pushes it.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import dalvotia.app.R
import sh.tyy.dalvotia.widget.model.WidgetNote

class NoteWidget : BaseWidget() {

    override fun onReceive(context: Context?, intent: Intent?) {
        NoteWidgetController(NoteWidget::class.java, NoteWidgetService::class.java).handleIntent(
            widgetType,
            context,
            intent
        )
        super.onReceive(context, intent)
    }

    override val widgetType: String
        get() = "note"

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val data = WidgetDataProvider.instance.readWidgetData(context)
        // let also runs when data is null, so a missing data object reaches the loadNotes fallback
        // as well.
        val notes = data?.notes.let {
            if (it.isNullOrEmpty()) {
                NoteRemoteViewsFactory.loadNotes(context)
            } else {
                it
            }
        }

        // With no notes from either source, nothing is pushed and the widgets keep their earlier
        // views.
        if (notes.isEmpty()) {
            return
        }

        // One pick per onUpdate, shared by every id in appWidgetIds.
        val note = notes.random()

        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, note)
        }
    }

    override fun onDisabled(context: Context) {

    }

    companion object {

        const val TAG = "NoteWidget"

        private fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            note: WidgetNote
        ) {
            val views = RemoteViews(context.packageName, R.layout.note_widget)

            val controller = NoteWidgetController(NoteWidget::class.java, NoteWidgetService::class.java)
            controller.populateNoteViews(
                context,
                views,
                appWidgetManager,
                appWidgetId,
                note
            )

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
