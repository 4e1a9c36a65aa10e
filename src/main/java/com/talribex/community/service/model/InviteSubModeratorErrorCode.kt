/*
 * Three raw error codes, each turned into a localized message by looking up a string resource
 * through the given Context.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class InviteSubModeratorErrorCode(override val raw: Int) : DomoErrorCode {
    USER_NOT_FOUND(8004),
    SUB_MODERATOR_LIMIT_HAS_BEEN_REACHED(8006),
    TARGET_USER_ALREADY_MODERATOR(3003);

    /**
     * The when lists every constant and has no else branch, so adding a constant forces a matching
     * message here.
     */
    override fun localizedDescription(context: Context): String {
        return when(this) {
            USER_NOT_FOUND -> context.getString(R.string.domo_user_not_found)
            SUB_MODERATOR_LIMIT_HAS_BEEN_REACHED -> context.getString(R.string.subdomo_sub_moderator_count_limit)
            TARGET_USER_ALREADY_MODERATOR -> context.getString(R.string.target_user_already_sub_moderator)
        }
    }

}
