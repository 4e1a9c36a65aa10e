/*
 * A horizontal pill-shaped bar that inflates a back button, a separator and a close button into
 * itself and forwards their clicks to a NavigationListener. View lookups go through a per-id
 * cache, which invalidateViews empties. Setting canGoBack switches the back button, the separator
 * and the side padding together.
 */
package sh.tyy.dalvotia.web

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout


import dalvotia.app.R
import platform.DimensionUtils

class NavigationButtonGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Caches findViewById results by id. Only views that were found are stored, so an id that is
     * not found is looked up again on every call.
     */
    private val views = mutableMapOf<Int, View>()

    init {
        val context = getContext()
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.navigation_button_group_view, this, true)

        val defaultPadding = DimensionUtils.dpToPx(4f)
        setPadding(defaultPadding, 0, defaultPadding, 0)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        background = resources.getDrawable(R.drawable.nav_btn_group_view_bg)

        (findCachedView(R.id.back_button) as ImageView).setOnClickListener {
            // The listener is read at click time, so a listener set after construction still
            // receives the event.
            navigationListener?.onBack()
        }

        (findCachedView(R.id.close_button) as ImageView).setOnClickListener {
            navigationListener?.onClose()
        }
    }

    fun invalidateViews() {
        views.clear()
    }

    fun findCachedView(id: Int): View? {
        return views[id] ?: findViewById<View>(id)?.apply {
            views[id] = this
        }
    }

    interface NavigationListener {
        fun onClose()
        fun onBack()
    }

    private var navigationListener: NavigationListener? = null

    fun setNavigationButtonGroupListener(listener: NavigationListener) {
        this.navigationListener = listener
    }

    /**
     * Starts as true to match the 4dp padding and visible back button set up in init. The setter
     * returns early when the value does not change.
     */
    var canGoBack = true
        set(value) {
            val f = field
            field = value

            if (f == value) return

            val defaultPadding = if (value) DimensionUtils.dpToPx(4f) else 0
            setPadding(defaultPadding, 0, defaultPadding, 0)

            // Example: setting false makes the separator GONE, the back button copies that
            // visibility, and the padding becomes 0; setting true restores VISIBLE and 4dp.
            findCachedView(R.id.separator_view)!!.visibility = if (!value) View.GONE else View.VISIBLE
            (findCachedView(R.id.back_button) as ImageView).visibility = findCachedView(R.id.separator_view)!!.visibility
        }
}
