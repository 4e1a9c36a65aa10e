/*
 * Maps two numeric SMS error codes to enum cases, each resolving to a localized string resource.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class SMSErrorCode(override val raw: Int) : DomoErrorCode {
    /**
     * Raw values and messages match the corresponding RebindingCode cases.
     */
    NUMBER_ILLEGAL(9100),
    BUSINESS_LIMIT_CONTROL(9101);

    override fun localizedDescription(context: Context): String {
        return when (this) {
            NUMBER_ILLEGAL -> context.getString(R.string.sms_error_invalid_phone)
            BUSINESS_LIMIT_CONTROL -> context.getString(R.string.sms_error_frequent_limit)
        }
    }

    companion object {
        /**
         * Linear search by raw value; null or an unknown code yields null.
         */
        fun from(raw: Int?): SMSErrorCode? {
            return SMSErrorCode.values().find { it.raw == raw }
        }
    }
}
