/*
 * Builds and shows a popup moderation menu for one timeline item and passes the chosen action to a
 * listener. show stores the target, rebuilds the menu entries from it and toggles the popup. The
 * click handler then reads that same stored target, maps the clicked entry ID to a
 * ModerationAction and calls the listener through a weak reference. Posts get a sticky entry and
 * remove/approve entries chosen from their current sticky flag and moderation status. Comments get
 * only a delete entry, which asks for confirmation first, and every click made with a target set
 * ends by dismissing the popup.
 */
package com.talribex.community.timeline

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.showTipsDeleteDialog
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.uikit.DialogStyleFactory
import java.lang.ref.WeakReference
import platform.DimensionUtils

/**
 * context supplies the strings, drawables and colors for the entries and hosts the delete dialog.
 * moderatorMenuType fixes, for the menu's whole lifetime, whether post entries or comment entries
 * are built.
 */
class ModeratorMenu<T>(
    private val context: Context,
    private val moderatorMenuType: TimelineTargetType,
    _delegate: ModeratorMenuListener<T>
) {

    companion object {
        /**
         * These IDs link the MenuData built below to the branches of the click handler. The delete
         * ID is written as a literal in both places, so the two strings must stay equal.
         */
        private const val MENU_ID_STICKY = "menu_id_sticky"
        private const val MENU_ID_CANCEL_STICKY = "menu_id_cancel_sticky"

        private const val MENU_ID_REMOVE = "menu_id_remove"
        private const val MENU_ID_APPROVE = "menu_id_approve"
    }
    /**
     * Set by show and read by the click handler. It stays null until the first show, and a click
     * with no target is ignored without dismissing the popup.
     */
    private var target: T? = null


    /**
     * delegateRef is declared further down, but it is only read when an item is clicked, and by
     * then every property has been initialized.
     */
    private val popMenu = PopMenuWindow(context).apply {
        setOnItemClickListener { menuData ->
            val t = target ?: return@setOnItemClickListener
            when (menuData.menuID) {
                MENU_ID_STICKY -> {
                    delegateRef.get()?.onItemSelected(ModerationAction.STICKY, t)
                }

                MENU_ID_CANCEL_STICKY -> {
                    delegateRef.get()?.onItemSelected(ModerationAction.CANCEL_STICKY, t)
                }

                "menu_id_delete" -> {
                    // The listener is notified only after the user confirms in the dialog. The
                    // popup itself closes right away at the end of the handler, while the dialog
                    // callback keeps its own captured target.
                    DimoCommunity.getAnalyticsProvider()?.trackEvent(
                        AnalyticsEvent.CLICK_MOD_DELETE.eventName,
                        null
                    )
                    DialogStyleFactory.showTipsDeleteDialog(context) {
                        delegateRef.get()?.onItemSelected(ModerationAction.DELETE, t)
                    }
                }

                MENU_ID_REMOVE -> {
                    // The remove and removed entries share one ID, so the current status decides
                    // what happens: for a post already REMOVED, the click only closes the menu. A
                    // non-post target gives a null status and goes on to notify the listener.
                    val status = (t as? PostTimelineBase)?.modStatus
                    if (status == ModProcessStatus.REMOVED) {
                        dismiss()
                        return@setOnItemClickListener
                    }
                    delegateRef.get()?.onItemSelected(ModerationAction.REMOVE, t)
                }

                MENU_ID_APPROVE -> {
                    // This mirrors the remove case: for a post already APPROVED, tapping the
                    // approved entry only closes the menu.
                    val status = (t as? PostTimelineBase)?.modStatus
                    if (status == ModProcessStatus.APPROVED) {
                        dismiss()
                        return@setOnItemClickListener
                    }
                    delegateRef.get()?.onItemSelected(ModerationAction.APPROVE, t)
                }
            }
            dismiss()
        }
    }
    /**
     * Held weakly so the menu does not keep the listener alive. Once the listener is collected,
     * clicks still close the menu but notify no one.
     */
    private val delegateRef = WeakReference(_delegate)

    /**
     * Returns an empty list when the target is not a PostTimelineBase. Otherwise the sticky toggle
     * comes first, then a remove entry and an approve entry, where the one matching the current
     * status uses its removed/approved variant. For example, a sticky post with status REMOVED
     * gives cancel sticky, removed, approve, while any status other than the three listed gives
     * only the sticky entry.
     */
    private fun buildMenuItems(): List<MenuData> {
        val items = mutableListOf<MenuData>()
        val t = target as? PostTimelineBase ?: return emptyList()

        val stickyItem = if (t.isSticky) {
            MenuData(
                menuID = MENU_ID_CANCEL_STICKY,
                text = context.getString(R.string.cancel_sticky),
                leftImage = ContextCompat.getDrawable(context, R.drawable.cancel_top)
            )
        } else {
            MenuData(
                menuID = MENU_ID_STICKY,
                text = context.getString(R.string.sticky),
                leftImage = ContextCompat.getDrawable(context, R.drawable.top)
            )
        }
        items.add(stickyItem)
        when (t.modStatus) {
            ModProcessStatus.UNPROCESSED -> {
                items.add(removeItem)
                items.add(approveItem)
            }

            ModProcessStatus.REMOVED -> {
                items.add(removedItem)
                items.add(approveItem)
            }

            ModProcessStatus.APPROVED -> {
                items.add(removeItem)
                items.add(approvedItem)
            }

            else -> Unit
        }
        return items
    }

    /**
     * Built once per menu and reused on each rebuild. The removed and approved variants differ
     * from these only in text, icon and highlight color, not in ID.
     */
    private val removeItem = MenuData(
        menuID = MENU_ID_REMOVE,
        text = context.getString(R.string.domo_remove),
        leftImage = ContextCompat.getDrawable(
            context,
            R.drawable.domo_pop_menu_remove
        )
    )
    private val removedItem = MenuData(
        menuID = MENU_ID_REMOVE,
        text = context.getString(R.string.domo_removed),
        leftImage = ContextCompat.getDrawable(
            context,
            R.drawable.domo_pop_menu_removed
        ),
        textColor = ContextCompat.getColor(context, R.color.dimo_static_salmon)
    )
    private val approveItem = MenuData(
        menuID = MENU_ID_APPROVE,
        text = context.getString(R.string.domo_pass),
        leftImage = ContextCompat.getDrawable(
            context,
            R.drawable.domo_pop_menu_approve
        )
    )
    private val approvedItem = MenuData(
        menuID = MENU_ID_APPROVE,
        text = context.getString(R.string.domo_passed),
        leftImage = ContextCompat.getDrawable(
            context,
            R.drawable.domo_pop_menu_approved
        ),
        textColor = ContextCompat.getColor(context, R.color.domo_static_green)
    )

    /**
     * POST menus take their entries from the current target, while COMMENT menus get only the
     * delete entry. The list goes to setMenus as a single group, and this must run after target is
     * set, which show does.
     */
    private fun updateMenuItems() {
        val deleteItem = MenuData(
            menuID = "menu_id_delete",
            text = context.getString(R.string.delete_text),
            leftImage = ContextCompat.getDrawable(
                context,
                R.drawable.delete
            ),
            textColor = ContextCompat.getColor(context, R.color.dimo_static_salmon)
        )
        val items = mutableListOf<MenuData>()
        when (moderatorMenuType) {
            TimelineTargetType.POST -> {
                items.addAll(buildMenuItems())
            }

            TimelineTargetType.COMMENT -> {
                items.add(deleteItem)
            }
        }
        popMenu.setMenus(listOf(items.toList()))
    }

    /**
     * Replaces the target and rebuilds the entries on every call, then toggles the popup. A call
     * made while the popup is open closes it instead of showing it again, even though the target
     * has already changed.
     */
    fun show(view: View, target: T) {
        this.target = target
        updateMenuItems()
        if (popMenu.isShowing()) {
            popMenu.dismiss()
        } else {
            popMenu.showAtAnchorSimple(
                view = view,
                offset = DimensionUtils.dpToPx(0),
                menuGravity = VerticalGravity.BOTTOM
            )
        }
    }

}
