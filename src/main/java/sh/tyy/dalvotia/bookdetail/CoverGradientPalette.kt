/*
 * Picks a two-stop, top-to-bottom cover gradient for a dominant color. Very dark colors get the
 * dark gradient and near-grey ones get the default. Any other color is matched to the key whose
 * HSV is closest by hsvDistance, and that key's gradient is returned. All gradients are built once
 * in this object, so every caller that receives a given gradient shares the same drawable
 * instance, and any change made to it shows everywhere.
 */
package sh.tyy.dalvotia.bookdetail

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import kotlin.math.absoluteValue
import kotlin.math.min
import kotlin.math.sqrt

internal object CoverGradientPalette {
    val defaultGradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#797979"), Color.parseColor("#4c4c4c")))
    private val darkGradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#4a4a4a"), Color.parseColor("#282828")))
    private val hueGradients = mapOf(
            Color.parseColor("#ff0000") to GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#673737"), Color.parseColor("#3f1d1d"))),
            Color.parseColor("#ff7f00") to GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#7c4e2e"), Color.parseColor("#502f1b"))),
            Color.parseColor("#ffff00") to GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#80764a"), Color.parseColor("#514a2c"))),
            Color.parseColor("#00ff7f") to GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#456538"), Color.parseColor("#293b25"))),
            Color.parseColor("#00ffff") to GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#486c6e"), Color.parseColor("#284848"))),
            Color.parseColor("#007fff") to GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#3a547a"), Color.parseColor("#272e51"))),
            Color.parseColor("#7f00ff") to GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#503c63"), Color.parseColor("#2a1e34")))
    )

    // Hue difference wraps around the color wheel and is scaled to 0..1.
    private fun hsvDistance(lHSV: FloatArray, rHSV: FloatArray): Double {
        // Hue is in degrees 0..360 while saturation and value are 0..1, so after scaling every
        // component difference lies in 0..1 and the result is at most sqrt(3); for hues 350 and 10
        // the raw gap of 340 wraps to 20, giving a dH of about 0.111.
        val (lH, lS, lV) = lHSV
        val (rH, rS, rV) = rHSV
        val dH = min((rH - lH).absoluteValue, 360 - (rH - lH).absoluteValue) / 180.0
        val dS = (rS - lS).absoluteValue
        val dV = (rV - lV).absoluteValue
        return sqrt(dH * dH + dS * dS + dV * dV)
    }

    private fun hsvOf(@ColorInt color: Int): FloatArray {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return hsv
    }

    fun gradientForColor(@ColorInt dominantColor: Int): GradientDrawable {
        val colorHSV = FloatArray(3)
        Color.colorToHSV(dominantColor, colorHSV)
        // Saturation and value are scaled to 0..100 and truncated, so a value of 0.089 becomes 8
        // and still counts as dark.
        val saturation = (colorHSV[1] * 100).toInt()
        val value = (colorHSV[2] * 100).toInt()
        return when {
            value <= 8 -> darkGradient
            value > 8 && saturation < 8 -> defaultGradient
            else -> {
                // Nearest key color in HSV space.
                var result = hueGradients.keys.firstOrNull()
                if (result != null) {
                    var resultDistance = hsvDistance(hsvOf(result), colorHSV)
                    // The comparison is strict, so on a tie the key that comes earlier in the
                    // map's insertion order wins.
                    hueGradients.keys.drop(1).forEach { key ->
                        val distance = hsvDistance(hsvOf(key), colorHSV)
                        if (resultDistance > distance) {
                            result = key
                            resultDistance = distance
                        }
                    }
                }
                // The default is reached here only if the key map were empty.
                hueGradients[result] ?: defaultGradient
            }
        }
    }
}
