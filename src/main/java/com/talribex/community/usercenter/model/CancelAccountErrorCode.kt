/*
 * Maps the numeric codes 6001 and 6002 to enum constants, and each constant to a localized Android
 * string message.
 */
package com.talribex.community.usercenter.model

import android.content.Context
import com.talribex.community.R

enum class CancelAccountErrorCode(val raw: Int) {
    NOT_ELIGIBLE_FOR_CANCELLATION(6001),
    INVALID_CANCEL_ACCOUNT_TOKEN(6002);

    companion object {
        /**
         * Searches the constants in order; a null or unmatched code returns null instead of
         * throwing.
         */
        fun from(raw: Int?): CancelAccountErrorCode? {
            return values().firstOrNull { it.raw == raw }
        }
    }

    /**
     * The when covers every constant, so adding one will not compile until it is given a message
     * here.
     */
    fun localizedErrorMessage(context: Context): String {
        return when (this) {
            NOT_ELIGIBLE_FOR_CANCELLATION -> {
                context.getString(R.string.cancel_account_not_eligible_for_cancellation)
            }

            INVALID_CANCEL_ACCOUNT_TOKEN -> {
                context.getString(R.string.cancel_account_invalid_cancel_account_token)
            }
        }
    }
}
