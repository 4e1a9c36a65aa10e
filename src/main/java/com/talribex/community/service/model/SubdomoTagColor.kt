/*
 * Lists the colors a subdomo tag can take and maps each one to Android color resources. Each
 * constant's raw string and its SerializedName both equal the constant's name, so Gson reads and
 * writes the same text that raw holds. Every property picks its resource with a when over this. A
 * new constant must be added to the two when blocks that have no else branch, or they stop
 * compiling.
 */
package com.talribex.community.service.model

import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class SubdomoTagColor(val raw: String) {
    @SerializedName("BLACK")
    BLACK("BLACK"),

    @SerializedName("WHITE")
    WHITE("WHITE"),

    @SerializedName("RED")
    RED("RED"),

    @SerializedName("PINK")
    PINK("PINK"),

    @SerializedName("ORANGE")
    ORANGE("ORANGE"),

    @SerializedName("YELLOW")
    YELLOW("YELLOW"),

    @SerializedName("GREEN")
    GREEN("GREEN"),

    @SerializedName("BLUE")
    BLUE("BLUE"),

    @SerializedName("INDIGO")
    INDIGO("INDIGO"),

    @SerializedName("VIOLET")
    VIOLET("VIOLET"),

    @SerializedName("GREY")
    GREY("GREY");

    /**
     * Gives one distinct background resource for each constant.
     */
    @get:ColorRes
    val backgroundColorRes: Int
        get() = when (this) {
            BLACK -> R.color.subdomo_tag_black_bg_color
            WHITE -> R.color.subdomo_tag_white_bg_color
            RED -> R.color.subdomo_tag_red_bg_color
            PINK -> R.color.subdomo_tag_pink_bg_color
            ORANGE -> R.color.subdomo_tag_orange_bg_color
            YELLOW -> R.color.subdomo_tag_yellow_bg_color
            GREEN -> R.color.subdomo_tag_green_bg_color
            BLUE -> R.color.subdomo_tag_blue_bg_color
            INDIGO -> R.color.subdomo_tag_indigo_bg_color
            VIOLET -> R.color.subdomo_tag_violet_bg_color
            GREY -> R.color.subdomo_tag_grey_bg_color
        }

    @get:ColorRes
    val colorRes: Int
        get() = when (this) {
            BLACK -> R.color.subdomo_tag_black_color
            WHITE -> R.color.subdomo_tag_white_color
            RED -> R.color.subdomo_tag_red_color
            PINK -> R.color.subdomo_tag_pink_color
            ORANGE -> R.color.subdomo_tag_orange_color
            YELLOW -> R.color.subdomo_tag_yellow_color
            GREEN -> R.color.subdomo_tag_green_color
            BLUE -> R.color.subdomo_tag_blue_color
            INDIGO -> R.color.subdomo_tag_indigo_color
            VIOLET -> R.color.subdomo_tag_violet_color
            GREY -> R.color.subdomo_tag_grey_color
        }

    /**
     * Only BLACK differs from colorRes and maps to dimo_static_gunmetal; RED, for example, yields
     * subdomo_tag_red_color.
     */
    @get:ColorRes
    val pickColorRes: Int
        get() = when (this) {
            BLACK -> R.color.dimo_static_gunmetal
            else -> colorRes
        }

    /**
     * BLACK and WHITE get their own position-text resources, and every other color falls back to
     * colorRes.
     */
    val positionTextColorRes: Int
        get() = when (this) {
            BLACK -> R.color.subdomo_tag_position_text_black_color
            WHITE -> R.color.subdomo_tag_position_text_white_color
            else -> colorRes
        }

    /**
     * The list keeps declaration order, so it holds ten entries, from BLACK through VIOLET.
     */
    companion object {
        // All colors except GREY, built once
        val NormalTagColorList: List<SubdomoTagColor> = values().filter { it != GREY }
    }
}
