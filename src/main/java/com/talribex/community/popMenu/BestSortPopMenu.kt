/*
 * Shows a popup of the three PostSortType choices anchored to a view and reports the tapped one to
 * a listener. Each show call rebuilds the items so the current sort type carries the selected
 * drawable, then toggles the popup: it is dismissed if already showing and shown otherwise. The
 * click handler set once in init maps the item ID back to a PostSortType, so the ID strings in
 * populateMenu and in the handler must stay identical.
 */
package com.talribex.community.popMenu

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.build.HorizontalGravity
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import com.talribex.community.R
import java.lang.ref.WeakReference
import platform.DimensionUtils

class BestSortPopMenu(private val context: Context, _delegate: SortSelectionListener) {

    interface SortSelectionListener {
        fun onSortTypeSelected(sortType: PostSortType)
    }

    /**
     * Held weakly, so once the listener has been collected a tap just closes the popup with no
     * callback.
     */
    private val delegateRef: WeakReference<SortSelectionListener> = WeakReference(_delegate)
    private val popupMenu: PopMenuWindow = PopMenuWindow(context)

    init {
        popupMenu.setOnItemClickListener { menuData ->
            when (menuData.menuID) {
                "BEST" -> {
                    delegateRef.get()?.onSortTypeSelected(PostSortType.BEST)
                }
                "NEWEST" -> {
                    delegateRef.get()?.onSortTypeSelected(PostSortType.NEWEST)
                }
                "TOP" -> {
                    delegateRef.get()?.onSortTypeSelected(PostSortType.TOP)
                }
            }
            // Runs for every tap, including IDs that match no branch.
            popupMenu.dismiss()
        }
    }

    private fun populateMenu(sortType: PostSortType) {
        // Menu items
        val bestItem = MenuData(
            "BEST",
            PostSortType.BEST.getLabel(context),
            ContextCompat.getDrawable(context, R.drawable.menu_sort_type_best),
            if (sortType == PostSortType.BEST) ContextCompat.getDrawable(context, R.drawable.cell_selected) else null,
        )

        val newestItem = MenuData(
            "NEWEST",
            PostSortType.NEWEST.getLabel(context),
            ContextCompat.getDrawable(context, R.drawable.menu_sort_type_newest),
            if (sortType == PostSortType.NEWEST) ContextCompat.getDrawable(context, R.drawable.cell_selected) else null,
        )

        val topItem = MenuData(
            "TOP",
            PostSortType.TOP.getLabel(context),
            ContextCompat.getDrawable(context, R.drawable.menu_sort_type_most_vote),
            if (sortType == PostSortType.TOP) ContextCompat.getDrawable(context, R.drawable.cell_selected) else null,
        )

        // Wrapped in one outer list, so all three items form a single group.
        popupMenu.setMenus(listOf(listOf(bestItem, newestItem, topItem).toMutableList()))
    }

    fun show(view: View, sortType: PostSortType) {
        // Rebuilt before the toggle, so the menu reflects sortType even on the call that dismisses
        // it.
        populateMenu(sortType)

        if (popupMenu.isShowing()) {
            popupMenu.dismiss()
        } else {
            popupMenu.showAtAnchor(view, DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(8), VerticalGravity.TOP, HorizontalGravity.START)
        }
    }
}
