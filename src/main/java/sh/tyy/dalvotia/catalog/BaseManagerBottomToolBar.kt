/*
 * Provides a bottom toolbar with check-all, add and delete buttons. It inflates its layout into
 * itself and routes taps to one OnMenuClickListener. It also keeps the check-all and
 * delete-enabled flags next to the icons and colors that display them. Child views are looked up
 * through findCachedView, which memoises findViewById by id. Delete taps are ignored until
 * setDeleteEnabled(true). The check-all flag gates nothing here and is only stored and shown.
 */
package sh.tyy.dalvotia.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dalvotia.app.R
import platform.DimensionUtils

class BaseManagerBottomToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnMenuClickListener {
        fun onCheckAllClick()
        fun onDeleteClick()
        fun onAddClick()
    }

    private var menuClickListener: OnMenuClickListener? = null
    private var allChecked: Boolean = false
    private var deleteEnabled: Boolean = false
    /**
     * Maps view ids to views that were already found, so repeated state updates skip the hierarchy
     * search.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_base_manager_tool_bar, this, true)
        (findCachedView(R.id.toolbar_check_all) as RelativeLayout).setOnClickListener {
            menuClickListener?.onCheckAllClick()
        }

        // The tint is chosen once at construction, so a later light/dark switch is not reflected
        // by an existing instance.
        val tintColor = if (DimensionUtils.isDarkMode(context)) {
            android.R.color.white
        } else {
            R.color.catalog_bottom_toolbar_add_icon_dark_color
        }
        (findCachedView(R.id.toolbar_add_icon) as ImageView).setColorFilter(ContextCompat.getColor(context, tintColor))

        (findCachedView(R.id.toolbar_delete) as RelativeLayout).setOnClickListener {
            // Taps are swallowed while delete is disabled, so the listener never sees them.
            if (!deleteEnabled) return@setOnClickListener
            menuClickListener?.onDeleteClick()
        }

        (findCachedView(R.id.toolbar_add) as RelativeLayout).setOnClickListener {
            menuClickListener?.onAddClick()
        }
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        menuClickListener = listener
    }

    private fun findCachedView(id: Int): View? {
        // The return inside the lambda exits findCachedView with null before getOrPut stores
        // anything, so a missing id is searched again on every call.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    /**
     * Only updates the stored flag and the icon; it does not call onCheckAllClick.
     */
    fun setAllChecked(isChecked: Boolean) {
        allChecked = isChecked
        (findCachedView(R.id.check_all_image_view) as ImageView).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (isChecked) {
                    R.drawable.bottom_toolbar_check_all_on
                } else {
                    R.drawable.bottom_toolbar_check_all_off
                }
            )
        )
    }

    fun isAllChecked(): Boolean = allChecked

    /**
     * Also controls the guard in the delete click handler, besides switching the text color and
     * icon.
     */
    fun setDeleteEnabled(enabled: Boolean) {
        deleteEnabled = enabled
        (findCachedView(R.id.delete_text_view) as TextView).setTextColor(
            ContextCompat.getColor(
                context,
                if (enabled) R.color.dimo_static_salmon else R.color.dimo_white_two
            )
        )
        (findCachedView(R.id.delete_image_view) as ImageView).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (enabled) {
                    R.drawable.bottom_toolbar_delete
                } else {
                    R.drawable.bottom_toolbar_delete_disable
                }
            )
        )
    }

    fun isDeleteEnabled(): Boolean = deleteEnabled
}
