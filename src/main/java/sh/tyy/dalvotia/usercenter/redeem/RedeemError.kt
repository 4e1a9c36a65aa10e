/*
 * Lists the failure kinds of the redeem flow and turns each one into a localized message from the
 * app's string resources, using the given Context.
 */
package sh.tyy.dalvotia.usercenter.redeem

import android.content.Context
import sh.tyy.dalvotia.usercenter.R

/**
 * 邀请码相关错误
 */
enum class RedeemError {
    CODE_INVALID,         // 邀请码格式无效
    UNKNOWN,              // 未知错误
    PUBLIC_KEY_INVALID,   // 公钥格式无效
    SIGN_INVALID;         // 签名校验失败

    /**
     * The when has no else branch, so a new entry won't compile until it gets a string here.
     */
    fun getMessage(context: Context): String = when (this) {
        CODE_INVALID -> context.resources.getString(R.string.redeem_code_error_code_invalid)
        UNKNOWN -> context.resources.getString(R.string.redeem_code_error_unknown)
        PUBLIC_KEY_INVALID -> context.resources.getString(R.string.redeem_code_error_publickey_invalid)
        SIGN_INVALID -> context.resources.getString(R.string.redeem_code_error_sign_invalid)
    }
}
