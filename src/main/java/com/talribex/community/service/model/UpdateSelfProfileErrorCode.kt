/*
 * Turns profile-update error codes 1000 to 1003 into localized messages. Unlike the DomoErrorCode
 * enums, raw here is a plain property and the message method has its own name. An instance comes
 * from from(raw), and only then can localizedErrorMessage be read.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class UpdateSelfProfileErrorCode(val raw: Int) {
    USERNAME_UNAVAILABLE(1000),
    DESCRIPTION_UNAVAILABLE(1001),
    ICON_UNAVAILABLE(1002),
    BANNER_UNAVAILABLE(1003),
    ;

    /**
     * Each constant resolves to exactly one string resource, looked up through the given Context.
     */
    fun localizedErrorMessage(context: Context): String {
        return when (this) {
            USERNAME_UNAVAILABLE -> {
                context.getString(R.string.user_error_name_unavailable)
            }
            DESCRIPTION_UNAVAILABLE -> {
                context.getString(R.string.user_error_description_unavailable)
            }
            ICON_UNAVAILABLE -> {
                context.getString(R.string.user_error_icon_unavailable)
            }
            BANNER_UNAVAILABLE -> {
                context.getString(R.string.user_error_banner_unavailable)
            }
        }
    }

    companion object {
        /**
         * Scans every constant in declaration order for a raw match. For example, 1002 returns
         * ICON_UNAVAILABLE, while null or an unknown value such as 1004 returns null.
         */
        fun from(raw: Int?): UpdateSelfProfileErrorCode? {
            for (code in values()) {
                if (raw != null && code.raw == raw) {
                    return code
                }
            }
            return null
        }
    }
}
