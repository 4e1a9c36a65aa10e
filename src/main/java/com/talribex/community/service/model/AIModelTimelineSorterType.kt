/*
 * Defines the two timeline sort orders, each with a raw string and, through three getters, a label
 * string, a display icon and a dialog menu icon.
 */
package com.talribex.community.service.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class AIModelTimelineSorterType(
    val raw: String
) {
    /**
     * Gson reads and writes this constant as HOT, the same text as raw.
     */
    @SerializedName("HOT")
    HOT("HOT"),

    @SerializedName("NEWEST")
    NEWEST("NEWEST");

    @get:StringRes
    val stringRes: Int
        get() {
            // There is no else branch, so a new constant must be added to all three when blocks
            // before the code compiles.
            return when (this) {
                HOT -> R.string.domo_popular
                NEWEST -> R.string.domo_newest
            }
        }

    @get:DrawableRes
    val iconRes: Int
        get() {
            return when (this) {

                HOT -> R.drawable.ai_artwork_model_build_display_hot
                NEWEST -> R.drawable.ai_artwork_model_build_display_newest
            }
        }

    @get:DrawableRes
    val menuIconRes: Int
        get() {
            return when (this) {
                HOT -> R.drawable.ai_artwork_model_build_display_dialog_hot
                NEWEST -> R.drawable.ai_artwork_model_build_display_dialog_newest
            }
        }
}
