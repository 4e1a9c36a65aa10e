/*
 * Supplies the single row of a widget list. onCreate and onDataSetChanged both reread the note
 * text from the service intent into noteContent. getViewAt then draws that text off-screen in a
 * white justified text view at a fixed 280dp width, captures it as a bitmap and sets it into the
 * row's image view. A separate companion helper reads a list of notes from the bundled notes.json
 * asset.
 */
package sh.tyy.dalvotia.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import sh.dimo.textcard.JustifyTextView
import dalvotia.app.R
import sh.tyy.dalvotia.widget.model.WidgetNote
import sh.tyy.tycore.captureViewBitmap
import platform.DimensionUtils

class NoteRemoteViewsFactory(
    val context: Context,
    val intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        /**
         * Key for the row position in the click fill-in intent, which the host merges into the
         * list's pending-intent template.
         */
        const val EXTRA_ITEM = "EXTRA_ITEM"

        const val EXTRA_NOTE_CONTENT = "EXTRA_NOTE_CONTENT"

        /**
         * Parses the asset as an array of WidgetNote. Any exception while opening, reading or
         * parsing is logged, and an empty list is returned.
         */
        fun loadNotes(context: Context): List<WidgetNote> {
            return try {
                val inputStream = context.assets.open("notes.json")
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val json = String(buffer, Charsets.UTF_8)

                // 使用 Gson 解析 JSON 为 List<WidgetNote>
                val gson = Gson()
                gson.fromJson(json, Array<WidgetNote>::class.java).toList()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("NoteWidget", "open notes.json file error: $e")
                emptyList()
            }
        }
    }

    /**
     * Stays null until an intent is available. A missing extra becomes an empty string, so null
     * only means that no intent was given.
     */
    private var noteContent: String? = null
    private val bitmapWidth = DimensionUtils.dpToPx(280f)

    /**
     * Returns null for a non-positive width. Otherwise the view is measured at exactly that many
     * pixels wide with unbounded height, so the bitmap is as tall as the wrapped text, which is
     * capped at 100 lines and then ellipsized.
     */
    private fun renderNoteBitmap(context: Context, note: String, width: Int): Bitmap? {
        if (width <= 0) {
            return null
        }
        val tf = ResourcesCompat.getFont(context, R.font.sourcehanserifcnsemibold)
        val view = JustifyTextView(context).apply {
            text = note
            typeface = tf
            setTextColor(Color.WHITE)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 100
            textSize = 18f
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Layout must follow measure so that the view has bounds before it is drawn into the
        // bitmap.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        return view.captureViewBitmap()
    }

    private fun loadNoteContent() {
        val intent = intent ?: return
        noteContent = intent.getStringExtra(EXTRA_NOTE_CONTENT) ?: ""
    }

    override fun onCreate() {
        loadNoteContent()
    }

    override fun onDataSetChanged() {
        loadNoteContent()
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return 1
    }

    override fun getViewAt(position: Int): RemoteViews {
        val item = RemoteViews(context.packageName, R.layout.item_note_widget)

        // Without an intent, the bare layout is returned with no image and no click fill-in.
        val noteContent = noteContent ?: return item
        renderNoteBitmap(context, noteContent, bitmapWidth)?.let {
            Log.w("NoteWidget", "updateAppWidget: image size ${it.width} x ${it.height}")
            item.setImageViewBitmap(R.id.note_image_view, it)
        }

        // 设置点击事件
        val intent = Intent().apply {
            Bundle().also {
                it.putInt(EXTRA_ITEM, position)
                this.putExtras(it)
            }
        }
        item.setOnClickFillInIntent(R.id.item_root_view, intent)
        return item
    }

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, R.layout.note_widget_loading)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Since getCount is 1, the only id is 0, and hasStableIds lets the host reuse it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
