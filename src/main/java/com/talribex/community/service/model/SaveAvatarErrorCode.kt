/*
 * Enumerates save-avatar error codes with localized messages; unlike the other code enums here, it
 * has no from lookup, so callers must match raw values themselves.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class SaveAvatarErrorCode(override val raw: Int) : DomoErrorCode {
    /**
     * -1 serves as the default case and shows the generic unknown-error message.
     */
    ERROR_CODE_DEFAULT(-1),
    ERROR_CODE_INCLUDES_UNPURCHASED_ITEMS(7000),
    ERROR_CODE_DOMO_COINS_INSUFFICIENT_BALANCE(7001),
    ERROR_CODE_MO_INSUFFICIENT_BALANCE(7002),
    ERROR_CODE_WRONG_WAY_TO_BUY(7003);

    override fun localizedDescription(context: Context): String {
        return when (this) {
            ERROR_CODE_DEFAULT -> context.getString(R.string.api_error_unknown)
            ERROR_CODE_INCLUDES_UNPURCHASED_ITEMS -> context.getString(R.string.api_error_includes_unpurchased_items)
            ERROR_CODE_DOMO_COINS_INSUFFICIENT_BALANCE -> context.getString(R.string.api_error_domo_coins_insufficient_balance)
            ERROR_CODE_MO_INSUFFICIENT_BALANCE -> context.getString(R.string.api_error_mo_insufficient_balance)
            // Reuses the generic unknown-error text, so users cannot tell this case apart from
            // ERROR_CODE_DEFAULT.
            ERROR_CODE_WRONG_WAY_TO_BUY -> context.getString(R.string.api_error_unknown)
        }
    }
}
