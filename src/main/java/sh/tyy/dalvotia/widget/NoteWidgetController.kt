/*
 * Fills a note widget's RemoteViews and turns the broadcasts its clicks send back into activity
 * launches. populateNoteViews points the list at the remote views service with the note text, sets
 * the title and author, and loads the cover asynchronously through Picasso into a
 * WidgetCoverTarget. It also wires the share button and the root view to broadcasts addressed to
 * widgetClass. handleIntent maps those returning broadcasts to the note detail screen, the app's
 * launch activity or the share screen. Notes without a uuid share their card content as JSON, and
 * their root click opens the app.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import coil.transform.RoundedCornersTransformation
import dalvotia.app.R
import sh.tyy.dalvotia.notedetail.NoteDetailActivity
import dalvotia.share.ShareActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.widget.model.WidgetNote
import platform.DimensionUtils

class NoteWidgetController(
    val widgetClass: Class<*>,
    val serviceClass: Class<*>
) {
    companion object {
        const val ACTION_NOTE = "sh.tyy.dalvotia.widget.action.note"
        const val ACTION_SHARE = "sh.tyy.dalvotia.widget.action.share"

        const val EXTRA_NOTE_UUID = "EXTRA_NOTE_UUID"

        // Picasso holds a target weakly; each widget's is kept here until its next update, so a
        // garbage collection during the load doesn't drop the cover.
        private val coverTargets = HashMap<Int, WidgetCoverTarget>()
    }

    /**
     * Returns early on a null context or intent. Actions other than the two below are ignored.
     */
    fun handleIntent(widgetType: String, context: Context?, intent: Intent?) {
        intent ?: return
        context ?: return

        if (intent.action == ACTION_NOTE) {
            StatisticsTracker.reportWidgetClick(widgetType)
            // A row click arrives with the uuid taken from the list template. Without one, the
            // app's launch activity is started instead.
            intent.getStringExtra(EXTRA_NOTE_UUID)?.also {
                val launch = Intent(context, NoteDetailActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("noteUUID", it)
                }
                context.startActivity(launch)
            } ?: let {
                val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
                context.startActivity(launch)
            }
        }
        else if (intent.action == ACTION_SHARE) {
            StatisticsTracker.reportWidgetShareClick(widgetType)
            val shareIntent = Intent(context, ShareActivity::class.java)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.getStringExtra("NoteUUID")?.also {
                // 空值时不向分享界面添加数据标注是笔记卡片的分享，而不是笔记的分享
                shareIntent.putExtra("NoteUUID", it)
            }

            intent.getStringExtra("CardContent")?.also {
                shareIntent.putExtra("CardContent", it)
            }
            context.startActivity(shareIntent)
        }
    }

    fun populateNoteViews(
        context: Context,
        appWidgetView: RemoteViews,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        note: WidgetNote
    ) {
        val intent = Intent(context, serviceClass)
        intent.apply {
            putExtra(NoteRemoteViewsFactory.EXTRA_NOTE_CONTENT, note.content)
            // Setting the data to the intent's own URI form, extras included, makes intents for
            // different notes compare unequal. This way the adapter binding is not matched to
            // another note's intent.
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }
        appWidgetView.setRemoteAdapter(R.id.widget_list_view, intent)
        appWidgetView.setTextViewText(R.id.book_title_text_view, "《${note.bookName}》")
        appWidgetView.setTextViewText(R.id.author_text_view, note.author)
        // An empty cover string loads the bundled placeholder drawable. Either image is resized to
        // 23×32 dp, center-cropped and rounded with a 3 dp radius.
        val base = if (note.cover.isEmpty()) {
            Picasso.get().load(R.drawable.empty_book_cover)
        } else Picasso.get().load(note.cover)
        base.resize(DimensionUtils.dpToPx(23f), DimensionUtils.dpToPx(32f))
            .centerCrop()
            .transform(RoundedCorners(DimensionUtils.dpToPx(3f).toFloat()))
            .into(WidgetCoverTarget(appWidgetView, appWidgetManager, appWidgetId).also { coverTargets[appWidgetId] = it })

        val shareIntent = Intent(context, widgetClass)
        shareIntent.apply {
            action = ACTION_SHARE
            // The URI is taken before any NoteUUID or CardContent extra is added, so it reflects
            // only the action and the component.
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }

        val noteIntent = Intent(context, widgetClass).apply {
            action = ACTION_NOTE
            putExtra(EXTRA_NOTE_UUID, note.uuid)
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }
        // This one broadcast is the list's click template and, for notes with a uuid, also the
        // root click. Row fill-ins add only the position.
        val rootAction = createBroadcast(context, 0, noteIntent)
        appWidgetView.setPendingIntentTemplate(R.id.widget_list_view, rootAction)

        note.uuid?.also {
            shareIntent.putExtra("NoteUUID", it)
            appWidgetView.setOnClickPendingIntent(
                R.id.widget_action_share,
                createBroadcast(context, 0, shareIntent)
            )
            appWidgetView.setOnClickPendingIntent(
                R.id.note_widget_root_view,
                rootAction
            )
        } ?: let {
            // 不存在笔记的UUID就用卡片内容分享
            val c = Gson().toJson(note.toCardContent())
            // When the serialized card is empty, the share button gets no click handler from this
            // call.
            if (!c.isNullOrEmpty()) {
                shareIntent.putExtra("CardContent", c)
                appWidgetView.setOnClickPendingIntent(
                    R.id.widget_action_share,
                    createBroadcast(context, 0, shareIntent)
                )
            }

            // The root click sends BaseWidget's open action, which that class handles by launching
            // the app. Its data reuses the share intent's URI, taken after CardContent was added.
            val openWidgetIntent = Intent(context, widgetClass).apply {
                action = BaseWidget.actionOpen
                data = Uri.parse(shareIntent.toUri(Intent.URI_INTENT_SCHEME))
            }
            appWidgetView.setOnClickPendingIntent(
                R.id.note_widget_root_view,
                createBroadcast(context, 0, openWidgetIntent)
            )
        }
    }
}

/** The app's rounded-corner transformation, applied as a Picasso transformation. */
private class RoundedCorners(private val radius: Float) : com.squareup.picasso.Transformation {
    /**
     * Corner rounding is delegated to coil's transformation, with the radius given in pixels.
     */
    private val rounding = RoundedCornersTransformation(radius)

    override fun transform(source: android.graphics.Bitmap): android.graphics.Bitmap {
        // coil's transform is a suspend function, so it is run blocking on the thread Picasso uses
        // for transformations. Size.ORIGINAL asks for no rescaling.
        val output = kotlinx.coroutines.runBlocking { rounding.transform(source, coil.size.Size.ORIGINAL) }
        // Picasso expects a transformation that returns a new bitmap to recycle the source, and
        // not to recycle it when the same bitmap is returned.
        if (output !== source) source.recycle()
        return output
    }

    /**
     * Picasso caches transformed results by this key. Here it comes from coil's transformation,
     * whose key encodes its radii.
     */
    override fun key(): String = rounding.cacheKey
}
