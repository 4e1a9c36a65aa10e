/*
 * Contract for a screen that shows the sub-moderator action menu, confirmation prompts and error
 * messages.
 */
package com.talribex.community.mod

import com.talribex.community.common.compose.TipsCallbacks

interface SubModeratorMenuView : TipsCallbacks {
    fun showMenu()

    fun showActionConfirm(messageRes: Int, subModeratorAction: SubModeratorAction)

    fun showErrorMessage(messageRes: Int)
}
