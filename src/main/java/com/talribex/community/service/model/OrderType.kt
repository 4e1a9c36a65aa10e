/*
 * Kind of a single order, which Gson reads from its SerializedName value. It is shown to users
 * through a string-resource label.
 */
package com.talribex.community.service.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class OrderType {
    @SerializedName("RECHARGE")
    RECHARGE,
    @SerializedName("CONSUMPTION")
    CONSUMPTION,
    @SerializedName("GIVING_GIFT")
    GIVING_GIFT,
    @SerializedName("RECEIVING_GIFT")
    RECEIVING_GIFT,
    ;

    /**
     * The when expression is exhaustive, so adding a constant means adding its label here too.
     */
    fun localizedName(context: Context): String = when (this) {
        RECHARGE -> context.getString(R.string.domo_common_recharge)
        CONSUMPTION -> context.getString(R.string.domo_common_consumption)
        GIVING_GIFT -> context.getString(R.string.domo_gift)
        // A received gift shows the system-gift label, not the plain gift label used for
        // GIVING_GIFT.
        RECEIVING_GIFT -> context.getString(R.string.domo_common_system_gift)
    }
}
