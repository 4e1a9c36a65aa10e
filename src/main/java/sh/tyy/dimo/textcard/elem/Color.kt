/*
 * Stores an RGBA color with red, green and blue on a 0..255 scale and alpha on a 0..1 scale, and
 * packs it into an ARGB int.
 */
package sh.tyy.dimo.textcard.elem

class Color() {
    var blue: Float = 0f
        set(value) {
            field = clamp(value)
        }
    var green: Float = 0f
        set(value) {
            field = clamp(value)
        }
    var red: Float = 0f
        set(value) {
            field = clamp(value)
        }
    var alpha: Float = 1f

    constructor(red: Float, green: Float, blue: Float, alpha: Float) : this() {
        this.red = red
        this.green = green
        this.blue = blue
        this.alpha = alpha
    }

    /**
     * Reads up to four entries in red, green, blue, alpha order. Missing channels default to 0 and
     * missing alpha to 1.
     */
    constructor(values: List<Float>) : this() {
        this.red = values.getOrNull(0) ?: 0f
        this.green = values.getOrNull(1) ?: 0f
        this.blue = values.getOrNull(2) ?: 0f
        this.alpha = values.getOrNull(3) ?: 1f
    }

    fun toArgb(): Int {
        // Alpha is scaled and rounded, so 0.5 gives 128, while the channels are truncated, so
        // 127.9 gives 127.
        val a = (alpha * 255.0f + 0.5f).toInt()
        return (a shl 24) or (red.toInt() shl 16) or (green.toInt() shl 8) or blue.toInt()
    }

    companion object {
        val BLACK = Color(0f, 0f, 0f, 1f)

        // Keeps a channel value within 0..255
        private fun clamp(input: Float) : Float {
            if (input < 0f)
                return 0f
            if (input > 255f)
                return 255f
            return input
        }
    }
}
