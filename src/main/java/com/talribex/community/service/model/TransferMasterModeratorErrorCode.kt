/*
 * Maps server error code 3002 to a localized message through the DomoErrorCode contract of raw
 * code plus localizedDescription.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class TransferMasterModeratorErrorCode(override val raw: Int) : DomoErrorCode {
    TARGET_USER_ALREADY_MASTER_MODERATOR(3002),
    ;

    override fun localizedDescription(context: Context): String {
        // The when is exhaustive, so each new constant needs its own string branch here.
        return when (this) {
            TARGET_USER_ALREADY_MASTER_MODERATOR -> {
                context.getString(R.string.target_user_already_master_moderator)
            }
        }
    }
}
