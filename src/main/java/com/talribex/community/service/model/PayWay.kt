/*
 * Payment method of an order, which Gson reads from its SerializedName value. It has a localized
 * label for display.
 */
package com.talribex.community.service.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class PayWay {
    @SerializedName("DOMO_COINS")
    DOMO_COINS,
    @SerializedName("ALI_PAY")
    ALI_PAY,
    @SerializedName("WECHAT_PAY")
    WECHAT_PAY,
    @SerializedName("APPLE")
    APPLE,
    @SerializedName("SYSTEM_GIFT")
    SYSTEM_GIFT,
    @SerializedName("GOOGLE_PLAY")
    GOOGLE_PLAY,
    ;

    /**
     * Every method except GOOGLE_PLAY takes its label from a string resource.
     */
    fun localizedName(context: Context): String = when (this) {
        DOMO_COINS -> context.getString(R.string.domo_coins_pay_way)
        ALI_PAY -> context.getString(R.string.domo_alipay_pay_way)
        WECHAT_PAY -> context.getString(R.string.domo_wechat_pay_way)
        APPLE -> context.getString(R.string.domo_apple_pay_way)
        SYSTEM_GIFT -> context.getString(R.string.domo_system_gift_pay_way)
        // This label is a fixed literal, so it reads the same in every locale.
        GOOGLE_PLAY -> "Google Play"
    }
}
