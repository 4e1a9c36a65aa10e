/*
 * Builds the navigation action from the subdomo moderator management screen to the subdomo detail
 * screen. The private constructor leaves create as the only entry point. It returns a data-class
 * NavDirections with a fixed action id, and the arguments Bundle is rebuilt from its two fields on
 * each read.
 */
package com.talribex.community.mod

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talribex.community.R

class SubdomoModManageDirections private constructor() {
    private data class ActionSubdomoModManageToSubdomoDetail(
        val subdomoId: String,
        val isShowInviteDialog: Boolean
    ) : NavDirections {
        override val actionId = R.id.action_subdomo_mod_manage_to_subdomo_detail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("subdomo_id", this.subdomoId)
                result.putBoolean("is_show_invite_dialog", this.isShowInviteDialog)
                return result
            }
    }

    companion object {
        fun create(subdomoId: String, isShowInviteDialog: Boolean): NavDirections {
            return ActionSubdomoModManageToSubdomoDetail(subdomoId,
                isShowInviteDialog)
        }
    }
}
