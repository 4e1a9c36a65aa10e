/*
 * Maps numeric phone-rebinding error codes to enum cases, each resolving to a localized message
 * from string resources.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class RebindingCode(override val raw: Int): DomoErrorCode {
    /**
     * Only this case is absent from SMSErrorCode; the other two share its codes and messages.
     */
    PHONE_NUMBER_HAS_BEEN_USED(6003),
    NUMBER_ILLEGAL(9100),

    BUSINESS_LIMIT_CONTROL(9101);

    override fun localizedDescription(context: Context): String {
        return when (this) {
            PHONE_NUMBER_HAS_BEEN_USED -> context.getString(R.string.sms_error_has_been_used)
            NUMBER_ILLEGAL -> context.getString(R.string.sms_error_invalid_phone)
            BUSINESS_LIMIT_CONTROL -> context.getString(R.string.sms_error_frequent_limit)
        }
    }

    companion object {
        /**
         * Linear search by raw value; a null or unlisted code returns null.
         */
        fun from(raw: Int?): RebindingCode? {
            return RebindingCode.values().find { it.raw == raw }
        }
    }
}
