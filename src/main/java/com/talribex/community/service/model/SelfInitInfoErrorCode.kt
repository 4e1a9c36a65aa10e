/*
 * Maps error code raw values to localized messages; 1000 is the only code, meaning the username is
 * unavailable.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class SelfInitInfoErrorCode(override val raw: Int): DomoErrorCode {
    USERNAME_UNAVAILABLE(1000);

    /**
     * The when covers every constant, so adding a new constant requires a new branch here.
     */
    override fun localizedDescription(context: Context): String {
        return when (this) {
            USERNAME_UNAVAILABLE -> {
                context.getString(R.string.user_error_name_unavailable)
            }
        }
    }
}
