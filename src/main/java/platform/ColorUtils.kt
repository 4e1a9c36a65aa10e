package platform

import android.graphics.Color
import kotlin.math.roundToInt

object ColorUtils {
    /**
     * A colour from server components in 0..1: [r, g, b] or [r, g, b, a]; [1, 0, 0, 1] is opaque
     * red. Null for any other length.
     */
    fun toColor(components: List<Float>?): Int? {
        if (components == null || components.size !in 3..4) return null
        val (r, g, b) = components.map { (it.coerceIn(0f, 1f) * 255).roundToInt() }
        val a = ((components.getOrNull(3) ?: 1f).coerceIn(0f, 1f) * 255).roundToInt()
        return Color.argb(a, r, g, b)
    }
}
