/*
 * Maps the numeric error codes of a subdomo info update to known failures and their localized
 * messages. from finds the constant whose raw equals the code, and localizedErrorMessage turns
 * that constant into a resource string for display.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class ModUpdateSubdomoInfoErrorCode(
    val raw: Int
) {
    DESCRIPTION_UNAVAILABLE(1001),
    ICON_UNAVAILABLE(1002),
    BANNER_UNAVAILABLE(1003),
    MODERATORS_ALIAS_UNAVAILABLE(1004),
    MEMBERS_ALIAS_UNAVAILABLE(1005);

    companion object {
        /**
         * Returns null for a null code or any number other than 1001 to 1005, for example 1006;
         * the lookup is a linear scan of the constants.
         */
        fun from(raw: Int?): ModUpdateSubdomoInfoErrorCode? {
            return values().firstOrNull { it.raw == raw }
        }
    }

    fun localizedErrorMessage(context: Context): String {
        return when (this) {
            DESCRIPTION_UNAVAILABLE -> context.getString(R.string.subdomo_error_description_unavailable)
            ICON_UNAVAILABLE -> context.getString(R.string.subdomo_error_icon_unavailable)
            BANNER_UNAVAILABLE -> context.getString(R.string.subdomo_error_banner_unavailable)
            MODERATORS_ALIAS_UNAVAILABLE -> context.getString(R.string.subdomo_error_moderator_alias_unavailable)
            MEMBERS_ALIAS_UNAVAILABLE -> context.getString(R.string.subdomo_error_members_alias_unavailable)
        }
    }
}
