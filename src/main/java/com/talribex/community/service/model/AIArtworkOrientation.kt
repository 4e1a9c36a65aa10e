/*
 * Lists the three image orientations an artwork can have and maps each one to its display text,
 * icons and preview size. Gson reads and writes each constant by the same upper-case string that
 * raw holds. Every lookup is an exhaustive when over the constants, so adding a constant forces
 * each property to cover it. name and icon resolve the resource ids through a Context.
 */
package com.talribex.community.service.model

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class AIArtworkOrientation(val raw: String) {
    @SerializedName("PORTRAIT")
    PORTRAIT("PORTRAIT"),

    @SerializedName("LANDSCAPE")
    LANDSCAPE("LANDSCAPE"),

    @SerializedName("SQUARE")
    SQUARE("SQUARE")
    ;

    /**
     * This function is separate from the enum's built-in name property, which still returns the
     * constant identifier rather than localized text.
     */
    fun name(context: Context): String {
        return context.getString(stringResId)
    }

    fun icon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, iconResId)
    }

    @get:StringRes
    val abbreviationStringResId: Int
        get() {
            return when(this) {
                PORTRAIT -> R.string.domo_abbreviation_portrait
                LANDSCAPE -> R.string.domo_abbreviation_landscape
                // Square uses its full label as its abbreviation, unlike the other two
                // orientations.
                SQUARE -> R.string.domo_square
            }
        }

    @get:StringRes
    val stringResId: Int
        get() {
            return when(this) {
                PORTRAIT -> R.string.domo_portrait
                LANDSCAPE -> R.string.domo_landscape
                SQUARE -> R.string.domo_square
            }
        }

    @get:DrawableRes
    val iconResId: Int
        get() {
            return when(this) {
                PORTRAIT -> R.drawable.ai_image_size_vertical
                LANDSCAPE -> R.drawable.ai_image_size_horizontal
                SQUARE -> R.drawable.ai_image_size_square
            }
        }

    @get:DrawableRes
    val cropPickerIconResId: Int
        get() {
            return when(this) {
                PORTRAIT -> R.drawable.ai_image_size_portrait_corp_picker_icon
                LANDSCAPE -> R.drawable.ai_image_size_landscape_corp_picker_icon
                SQUARE -> R.drawable.ai_image_size_square_corp_picker_icon
            }
        }

    @get:DrawableRes
    val cropPickerSelectedIconResId: Int
        get() {
            return when(this) {
                PORTRAIT -> R.drawable.ai_image_size_portrait_corp_picker_icon_selected
                LANDSCAPE -> R.drawable.ai_image_size_landscape_corp_picker_icon_selected
                SQUARE -> R.drawable.ai_image_size_square_corp_picker_icon_selected
            }
        }

    @get:DrawableRes
    val pickerIconResId: Int
        get() {
            return when(this) {
                PORTRAIT -> R.drawable.ai_image_size_portrait_picker_icon
                LANDSCAPE -> R.drawable.ai_image_size_landscape_picker_icon
                SQUARE -> R.drawable.ai_image_size_square_picker_icon
            }
        }

    /**
     * Returns a width to height pair. The height is 148 for every orientation, so only the width
     * changes: landscape gives 240 by 148 and portrait gives 90 by 148.
     */
    val imageLayoutParams: Pair<Int, Int> get() {
        return when(this) {
            SQUARE -> 148 to 148
            PORTRAIT -> 90 to 148
            LANDSCAPE -> 240 to 148
        }
    }
}
