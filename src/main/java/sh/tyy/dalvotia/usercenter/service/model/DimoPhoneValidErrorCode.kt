/*
 * Turns phone-verification error codes into localized messages, and each constant exposes its
 * numeric code through the DimoErrorCode raw property.
 */
package sh.tyy.dalvotia.usercenter.service.model

import android.content.Context

import sh.tyy.dalvotia.usercenter.R

enum class DimoPhoneValidErrorCode(override val raw: Int) : DimoErrorCode {
    INVALID_VERIFICATION_CODE(1000);

    override fun localizedDescription(context: Context): String {
        // This when has no else branch, so adding a constant will not compile until it is given a
        // message.
        return when (this) {
            INVALID_VERIFICATION_CODE -> context.getString(R.string.usercenter_invalid_verification_code)
        }
    }
}
