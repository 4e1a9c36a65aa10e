/*
 * Lists the actions offered for a sub-moderator and maps each one to a drawable and a string
 * resource for its menu entry, with DEFAULT_ACTIONS picking the first three.
 */
package com.talribex.community.mod

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talribex.community.R

enum class SubModeratorAction {
    PERMISSION_MANAGEMENT,
    STICKY,
    REMOVE,
    TRANSFER,
    LEAVE,
    REVOKE_INVITE,
    ;

    @get:DrawableRes
    val iconRes: Int
        get() = when (this) {
            PERMISSION_MANAGEMENT -> R.drawable.pop_menu_sub_mod_permission_manage
            STICKY -> R.drawable.pop_menu_sub_mod_stickty
            REMOVE -> R.drawable.pop_menu_sub_mod_remove
            TRANSFER -> R.drawable.pop_menu_sub_mod_transfer
            // LEAVE and REVOKE_INVITE reuse the REMOVE drawable, so these three entries show the
            // same icon.
            LEAVE -> R.drawable.pop_menu_sub_mod_remove
            REVOKE_INVITE -> R.drawable.pop_menu_sub_mod_remove
        }

    @get:StringRes
    val labelRes: Int
        get() = when (this) {
            PERMISSION_MANAGEMENT -> R.string.domo_permission_management
            STICKY -> R.string.domo_move_to_top
            REMOVE -> R.string.domo_remove
            TRANSFER -> R.string.domo_transfer
            LEAVE -> R.string.leave
            REVOKE_INVITE -> R.string.domo_revoke_invite
        }

    companion object {
        /**
         * TRANSFER, LEAVE and REVOKE_INVITE are left out here, so callers that need them must add
         * them themselves.
         */
        val DEFAULT_ACTIONS = listOf(PERMISSION_MANAGEMENT, STICKY, REMOVE)
    }
}
