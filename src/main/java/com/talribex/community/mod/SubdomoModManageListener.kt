package com.talribex.community.mod

import com.talribex.community.common.compose.TipsCallbacks

/**
 * Taps on the moderator management page: its title bar (back, help), the add button of the
 * sub-moderator header, a moderator row and a row's menu action.
 */
interface SubdomoModManageListener : TipsCallbacks {
    fun onAddSubModeratorClick()

    fun onBackClick()

    fun onHelpClick()

    fun onUserClick(uid: Int)

    fun onMenuItemClick(uid: Int, menuItem: SubModeratorAction)

    /** The title bar's trailing (help) icon. */
    override fun onLinkClick() = onHelpClick()

    /** The title bar's navigation (back) icon. */
    override fun onDismiss() = onBackClick()
}
