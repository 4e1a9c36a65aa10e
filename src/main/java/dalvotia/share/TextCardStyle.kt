/*
 * Lists the five text card styles, each with a lowercase label and a localized display name from
 * string resources. styles gives them in declaration order.
 */
package dalvotia.share

import android.content.Context
import dalvotia.app.R

enum class TextCardStyle(val label: String) {
    TEXTURE("texture"),
    NATURAL("natural"),
    EMOTION("emotion"),
    TRAVEL("travel"),
    WATERCOLOR("watercolor");

    fun getDisplayName(context: Context): String? = when (this) {
        TEXTURE -> context.getString(R.string.text_card_style_texture)
        NATURAL -> context.getString(R.string.text_card_style_natural)
        EMOTION -> context.getString(R.string.text_card_style_emotion)
        TRAVEL -> context.getString(R.string.text_card_style_travel)
        WATERCOLOR -> context.getString(R.string.text_card_style_watercolor)
    }

    companion object {
        /**
         * Same order as the enum's declaration, so list indexes match ordinals.
         */
        val styles: List<TextCardStyle> = listOf(TEXTURE, NATURAL, EMOTION, TRAVEL, WATERCOLOR)
    }
}
