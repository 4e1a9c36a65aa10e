/*
 * Defines three VIP tiers keyed by an integer that Gson reads through SerializedName, and maps
 * each tier to its string, colour, icon and banner resources and to a count range. Every property
 * is a when over the constant, so adding a tier leaves each when non-exhaustive and fails to
 * compile until its branch is written. from turns a nullable raw integer back into a tier.
 */
package com.talribex.community.service.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R
import com.talribex.community.ValidationLimits

enum class DomoVIPLevel(val raw: Int) {

    @SerializedName("10")
    BASIC(10),

    @SerializedName("20")
    STANDARD(20),

    @SerializedName("30")
    PRO(30);

    /**
     * Recomputed on each read; each tier returns the ValidationLimits range named in its branch.
     */
    val batchCountRange: ClosedRange<Int>
        get() = when (this) {
            BASIC -> ValidationLimits.columnRange
            STANDARD -> ValidationLimits.rowRange
            PRO -> ValidationLimits.tagCountRange
        }

    @get:StringRes
    val stringRes
        get() = when (this) {
            BASIC -> R.string.domo_vip_level_basic
            STANDARD -> R.string.domo_vip_level_standard
            PRO -> R.string.domo_vip_level_pro
        }

    @get:DrawableRes
    val iconRes
        get() = when (this) {
            BASIC -> R.drawable.domo_basic_vip_icon
            STANDARD -> R.drawable.domo_standard_vip_icon
            PRO -> R.drawable.domo_pro_vip_icon
        }

    @get:ColorRes
    val colorRes
        get() = when (this) {
            BASIC -> R.color.domo_vip_level_basic
            STANDARD -> R.color.domo_vip_level_standard
            PRO -> R.color.domo_vip_level_pro
        }

    @get:DrawableRes
    val selectedIconRes
        get() = when (this) {
            BASIC -> R.drawable.domo_basic_vip_selected_icon
            STANDARD -> R.drawable.domo_standard_vip_selected_icon
            PRO -> R.drawable.domo_pro_vip_selected_icon
        }

    @get:DrawableRes
    val featureUnlockIconRes
        get() = when (this) {
            BASIC -> R.drawable.domo_basic_vip_feature_unlock
            STANDARD -> R.drawable.domo_standard_vip_feature_unlock
            PRO -> R.drawable.domo_pro_vip_feature_unlock
        }

    @get:DrawableRes
    val bannerRes
        get() = when (this) {
            BASIC -> R.drawable.domo_basic_vip_banner
            STANDARD -> R.drawable.domo_standard_vip_banner
            PRO -> R.drawable.domo_pro_vip_banner
        }

    companion object {

        /**
         * Returns the first constant whose raw equals raw, e.g. 20 gives STANDARD; null or an
         * unmatched value such as 15 gives null.
         */
        fun from(raw: Int?): DomoVIPLevel? {
            return values().firstOrNull {
                // When raw is null the let block is skipped and the elvis yields false, so no
                // constant matches.
                raw?.let { raw -> it.raw == raw } ?: false
            }
        }
    }
}
