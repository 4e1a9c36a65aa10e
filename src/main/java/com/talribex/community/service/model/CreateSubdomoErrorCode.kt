/*
 * Lists the errors returned when creating a subdomo, each with its numeric code and a localized
 * message.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class CreateSubdomoErrorCode(val raw: Int) {
    NAME_UNAVAILABLE(1000),
    DESCRIPTION_UNAVAILABLE(1001),
    ICON_UNAVAILABLE(1002);

    fun localizedErrorMessage(context: Context): String {
        return when(this) {
            NAME_UNAVAILABLE -> context.getString(R.string.subdomo_error_name_unavailable)
            DESCRIPTION_UNAVAILABLE -> context.getString(R.string.subdomo_error_description_unavailable)
            ICON_UNAVAILABLE -> context.getString(R.string.subdomo_error_icon_unavailable)
        }
    }

    companion object {
        /**
         * Scans the constants for a matching raw code. A null or unmatched input returns null, so
         * from(1001) gives DESCRIPTION_UNAVAILABLE and from(999) gives null.
         */
        fun from(raw: Int?): CreateSubdomoErrorCode? {
            values().forEach {
                if (raw != null && it.raw == raw) {
                    return it
                }
            }
            return null
        }
    }
}
