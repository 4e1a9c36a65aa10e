/*
 * Currency kinds, which Gson reads and writes under names identical to the constants.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class CurrencyType {
    @SerializedName("MO")
    MO,
    @SerializedName("DOMO_COINS")
    DOMO_COINS,
    @SerializedName("CNY")
    CNY;
}
