/*
 * Join error codes, each holding its raw number and resolving to a localized string through the
 * given Context.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class JoinSubdomoErrorCode(override val raw: Int) : DomoErrorCode {
    /**
     * UNKNOWN carries -1, which sits outside the positive codes, and shows the generic
     * unknown-error message.
     */
    UNKNOWN(-1),
    SUBDOMO_NOT_FOUND(3000),
    BANNED(4000),
    NO_QUALIFICATIONS(4001);

    override fun localizedDescription(context: Context): String {
        return when(this) {
            UNKNOWN -> context.getString(R.string.api_error_unknown)
            SUBDOMO_NOT_FOUND -> context.getString(R.string.domo_error_code_post_create_subdomo_not_found)
            BANNED -> context.getString(R.string.domo_error_code_join_subdomo_banned)
            NO_QUALIFICATIONS -> context.getString(R.string.domo_error_code_join_no_qualifications)
        }
    }

}
