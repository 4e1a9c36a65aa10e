/*
 * Extends image activity info with a book name and a flag label whose text and background colors
 * come from JSON color lists.
 */
package sh.tyy.dalvotia.service.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import platform.ColorUtils

class BookActivityInfo : ImageActivityInfo() {

    @SerializedName("book_name")
    val bookName: String = ""

    @SerializedName("flag_text")
    val flagText: String = ""

    @SerializedName("flag_text_color")
    val flagTextColorValue: List<Float> = listOf(0f, 0f, 0f, 1f)

    @SerializedName("flag_bg_color")
    val flagBackgroundColorValue: List<Float> = listOf(0f, 0f, 0f, 1f)

    val flagTextColor: Int
        get() = ColorUtils.toColor(flagTextColorValue) ?: Color.WHITE

    val flagBackgroundColor: Int
        get() = ColorUtils.toColor(flagBackgroundColorValue) ?: Color.BLACK

}
