/*
 * Converts between ARGB color ints and hex strings. The writer always emits #RRGGBB, and the
 * parser reads #RGB, #RGBA, #RRGGBB and #RRGGBBAA, always producing ARGB ints. Any other string
 * goes to Android's own parser.
 */
package cool.domo.avatar

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.Size

object DomoColorUtils {
    /**
     * For example, 0x000000AB becomes FF0000AB and then #0000AB.
     */
    fun colorToHexStringWithoutAlpha(@ColorInt color: Int): String {
        // Force a full alpha byte so the hex string always has 8 digits before dropping it
        return "#" + Integer.toHexString(color or 0xFF000000.toInt()).uppercase().substring(2)
    }

    @ColorInt
    fun parseColor(@Size(min = 1) colorString: String): Int {
        if (colorString[0] == '#') {
            val parser = IntegerParser.parseHex(colorString, 1, colorString.length) ?: return Color.BLACK
            when (parser.endPos) {
                // #RGB
                4 -> {
                    val value = parser.value()
                    val r = value.and(0x0f00)
                    val g = value.and(0x00f0)
                    val b = value.and(0x000f)
                    // Each nibble is copied into both digits of its byte. For #1A3, the value
                    // 0x1A3 becomes 0xFF11AA33.
                    return 0xFF000000.toInt() or (r shl 12) or (r shl 8) or (g shl 8) or (g shl 4) or (b shl 4) or b
                }
                // #RGBA
                5 -> {
                    var color = parser.value()
                    val r = color.and(0xf000)
                    val g = color.and(0x0f00)
                    val b = color.and(0x00f0)
                    val a = color.and(0x000f)
                    // The alpha nibble fills the top byte, and each color nibble is doubled below
                    // it. For #1A3F, a = 0xF gives 0xFF000000, and r, g and b give 0x11AA33, so
                    // the result is 0xFF11AA33.
                    color = (a shl 24) or (a shl 28) or (r shl 8) or (r shl 4) or (g shl 4) or g or b
                    color = color or (b shr 4)
                    return color
                }
                // #RRGGBB
                7 -> return 0xFF000000.toInt() or parser.value()
                // #RRGGBBAA
                9 -> {
                    // The trailing alpha byte is rotated to the top. For #11AA33FF, 0x11AA33FF shl
                    // 24 is 0xFF000000, ushr 8 is 0x0011AA33, and together they give 0xFF11AA33.
                    return (parser.value() shl 24) or (parser.value() ushr 8)
                }
                else -> return Color.BLACK
            }
        }
        // Strings without # go to Android's parser, which accepts color names and throws
        // IllegalArgumentException for unknown ones.
        return Color.parseColor(colorString)
    }
}
