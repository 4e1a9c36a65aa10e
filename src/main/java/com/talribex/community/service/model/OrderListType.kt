/*
 * Filter categories for a list of orders, each carrying a raw string and a display label.
 */
package com.talribex.community.service.model

import android.content.Context

import com.talribex.community.R

/**
 * For every entry, raw is the same as the constant's name.
 */
enum class OrderListType(val raw: String) {
    ALL("ALL"),
    RECHARGE("RECHARGE"),
    CONSUMPTION("CONSUMPTION"),
    GIFT("GIFT")
    ;

    /**
     * Labels come from string resources. RECHARGE and CONSUMPTION share their strings with
     * OrderType, and GIFT shares its string with GIVING_GIFT.
     */
    fun localizedName(context: Context): String = when (this) {
        ALL -> context.getString(R.string.domo_common_all)
        RECHARGE -> context.getString(R.string.domo_common_recharge)
        CONSUMPTION -> context.getString(R.string.domo_common_consumption)
        GIFT -> context.getString(R.string.domo_gift)
    }
}
