/*
 * A bottom menu for a note screen that shows a creation date, an optional page label, a share
 * button and a more button. Clicks are forwarded to a Listener registered with
 * setNotesBottomMenuListener and are dropped until one is set. Every child is resolved through
 * findCachedView, so each getter and setter goes back to the cache instead of holding view fields.
 * Setters control whether the share button and the page label with its point view are shown.
 * setTextColorsWhite recolors the labels and icons in one direction.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

/**
 * attributeSet has no default value, so every constructor generated here requires an AttributeSet.
 */
class NotesBottomMenuView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.notes_bottom_menu, this, true)

        // Reading shareButton and moreButton here fills the cache for both ids right after
        // inflation.
        shareButton.setOnClickListener {
            onShareClick(it)
        }

        moreButton.setOnClickListener {
            onMoreClick(it)
        }
    }

    private var listener: Listener? = null

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    val moreButton: ImageView get() = findCachedView(R.id.notes_bottom_more) as ImageView

    private val shareButton: LinearLayout get() = findCachedView(R.id.share_button) as LinearLayout

    private fun onShareClick(view: View) {
        listener?.onShareClicked()
    }

    private fun onMoreClick(view: View) {
        // Passes the more button view itself to the listener.
        listener?.onClickMore(findCachedView(R.id.notes_bottom_more) as ImageView)
    }

    fun setNotesBottomMenuListener(value: Listener) {
        this.listener = value
    }

    interface Listener {
        fun onShareClicked()
        fun onClickMore(view: View)
    }

    /**
     * Reports only the share button's own visibility flag, not whether it is actually on screen.
     */
    fun isShareButtonVisible(): Boolean = shareButton.visibility == VISIBLE

    var createDate: String
        get() = (findCachedView(R.id.date_text_view) as TextView).text.toString()
        set(value) {
            (findCachedView(R.id.date_text_view) as TextView).text = value
        }

    fun setShowShareButton(value: Boolean) {
        shareButton.visibility = if (value) VISIBLE else GONE
    }

    /**
     * A null or empty value clears and hides both the page text and the point view, so the getter
     * then returns "" and never null.
     */
    var currentPage: String?
        get() = (findCachedView(R.id.page_text_view) as TextView).text.toString()
        set(value) {
            if (value.isNullOrEmpty()) {
                (findCachedView(R.id.page_text_view) as TextView).text = ""
                (findCachedView(R.id.point) as TextView).visibility = GONE
                (findCachedView(R.id.page_text_view) as TextView).visibility = GONE
            } else {
                (findCachedView(R.id.page_text_view) as TextView).text = value
                (findCachedView(R.id.point) as TextView).visibility = VISIBLE
                (findCachedView(R.id.page_text_view) as TextView).visibility = VISIBLE
            }
        }

    /**
     * Text views get a white text color and image views a white color filter. Nothing in this
     * class restores the earlier colors.
     */
    fun setTextColorsWhite() {
        (findCachedView(R.id.page_text_view) as TextView).setTextColor(
            ContextCompat.getColor(context, android.R.color.white),
        )
        (findCachedView(R.id.date_text_view) as TextView).setTextColor(
            ContextCompat.getColor(context, android.R.color.white),
        )
        (findCachedView(R.id.point) as TextView).setTextColor(
            ContextCompat.getColor(context, android.R.color.white),
        )
        (findCachedView(R.id.share_button_text_view) as TextView).setTextColor(
            ContextCompat.getColor(context, android.R.color.white),
        )
        (findCachedView(R.id.share_button_image_view) as ImageView).setColorFilter(
            ContextCompat.getColor(context, android.R.color.white),
        )

        (findCachedView(R.id.notes_bottom_more) as ImageView).setColorFilter(
            ContextCompat.getColor(context, android.R.color.white),
        )
    }
}
