/*
 * Maps cancel-account error numbers 6001 and 6002 to enum entries with localized messages through
 * DimoErrorCode.
 */
package sh.tyy.dalvotia.usercenter.service.model

import android.content.Context
import sh.tyy.dalvotia.usercenter.R

enum class DimoCancelAccountErrorCode(override val raw: Int) : DimoErrorCode {
    NOT_ELIGIBLE_FOR_CANCELLATION(6001),
    INVALID_CANCEL_ACCOUNT_TOKEN(6002);

    /**
     * The when is exhaustive, so adding an entry fails compilation until it gets a message.
     */
    override fun localizedDescription(context: Context): String {
        return when (this) {
            NOT_ELIGIBLE_FOR_CANCELLATION -> context.getString(R.string.usercenter_cancel_account_not_eligible_for_cancellation)
            INVALID_CANCEL_ACCOUNT_TOKEN -> context.getString(R.string.usercenter_cancel_account_invalid_cancel_account_token)
        }
    }
}
