/*
 * Maps a raw integer error code to an enum entry and its localized string resource; only 9102 has
 * an entry.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class PhoneValidErrorCode(override val raw: Int) : DomoErrorCode {

    /** 验证码错误 9102 */
    INVALID_VERIFICATION_CODE(9102),

    ;

    override fun localizedDescription(context: Context): String {
        return when (this) {
            INVALID_VERIFICATION_CODE -> context.getString(R.string.sms_error_invalid_verification_code)
        }
    }

    companion object {

        /**
         * Null or unmatched codes give null, e.g. from(9102) gives INVALID_VERIFICATION_CODE,
         * from(500) gives null.
         */
        fun from(raw: Int?) = entries.firstOrNull { raw != null && it.raw == raw }

    }

}
