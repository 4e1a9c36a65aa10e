/*
 * Error code 1008 for the cancel-account auth check; its message names the platform and is built
 * by errorMessage.
 */
package sh.tyy.dalvotia.usercenter.service.model

import android.content.Context
import sh.tyy.dalvotia.usercenter.R

enum class DimoCheckCancelAccountAuthErrorCode(override val raw: Int): DimoErrorCode {
    WRONG_ACCOUNT(1008);

    /**
     * Returns an empty string; the formatted text comes only from errorMessage.
     */
    override fun localizedDescription(context: Context): String {
        return ""
    }

    fun errorMessage(
        context: Context,
        platform: CancelThirdValidPlatform
    ): String {
        return when (this) {
            WRONG_ACCOUNT -> context.getString(R.string.usercenter_cancel_account_valid_error_wrong_account_format,
                platform.localizedName(context)
            )
        }
    }
}
