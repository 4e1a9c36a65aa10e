/*
 * Shows the more-options popup for a timeline post and reports the chosen entry. showMenu rebuilds
 * the entries from whether the current user wrote the post, records that post, and then opens or
 * closes the popup. The click listener set up in init maps the menu ID to a PostMenuAction and
 * passes it, with the recorded post, to the weakly held listener.
 */
package com.talribex.community.timeline

import android.content.Context
import android.view.View
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import app.menu.DomoMoreMenuBuilder
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.usercenter.UserCenter
import platform.DimensionUtils
import java.lang.ref.WeakReference

class PostMenuController(
    private val context: Context,
    _delegate: MenuActionListener
) {
    /**
     * Written only when the popup is shown, so clicks always refer to the post the menu was last
     * opened for.
     */
    private var selectedPost: PostTimelineBase? = null
    private val popupMenu = PopMenuWindow(context)
    /**
     * Held weakly, so after the delegate is garbage collected, selections are dropped silently.
     */
    private val listener = WeakReference(_delegate)

    interface MenuActionListener {
        fun onMenuItemSelected(action: PostMenuAction, post: PostTimelineBase)
    }

    enum class PostMenuAction {
        REPORT,
        DELETE,
        COPY,
    }

    init {
        popupMenu.setOnItemClickListener { it: MenuData ->
            val post = selectedPost ?: return@setOnItemClickListener
            // Any ID not listed here reports nothing but still closes the popup.
            when (it.menuID) {
                "menu_id_report" -> {
                    listener.get()?.onMenuItemSelected(PostMenuAction.REPORT, post)
                }

                "menu_id_delete" -> {
                    listener.get()?.onMenuItemSelected(PostMenuAction.DELETE, post)
                }

                "menu_id_copy" -> {
                    listener.get()?.onMenuItemSelected(PostMenuAction.COPY, post)
                }
            }
            popupMenu.dismiss()
        }
    }

    private fun buildMenuForUser(uid: Int) {
        // With no signed-in user, setMenus is not called and the popup keeps whatever entries it
        // had before.
        val myUser = UserCenter.getInstance().user ?: return
        val menuTypes = mutableListOf<DomoMoreMenuBuilder.UserType>()
        if (myUser.uid == uid) {
            menuTypes.add(DomoMoreMenuBuilder.UserType.POSTER)
        }
        if (menuTypes.isEmpty()) {
            menuTypes.add(DomoMoreMenuBuilder.UserType.OTHER)
        }
        val menu = DomoMoreMenuBuilder(context)
            .setUserTypes(menuTypes)
            .setTarget(
                DomoMoreMenuBuilder.TargetType.POST
            ).buildMenu()
        popupMenu.setMenus(menu)
    }

    fun showMenu(
        view: View,
        post: PostTimelineBase,
    ) {
        // The menu is rebuilt even when this call only closes an open popup.
        buildMenuForUser(post.user.uid)
        // Calling showMenu while the popup is open closes it instead of reopening it on the new
        // anchor.
        if (popupMenu.isShowing()) {
            popupMenu.dismiss()
        } else {
            selectedPost = post
            popupMenu.showAtAnchorSimple(view, DimensionUtils.dpToPx(0), VerticalGravity.TOP)
        }
    }
}
