/*
 * Picks a two-stop, top-to-bottom gradient background to suit a dominant color.
 * getGradientForColor converts the color to HSV and returns a fixed dark gradient for very low
 * brightness and a fixed gray one for low saturation. For any other color it uses hsvDistance to
 * find the nearest of seven reference colors and returns the gradient keyed to it. Every gradient
 * is created once, so all callers share the same drawable instances.
 */
package com.talribex.community

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

/**
 * 根据横幅的主色调选取最接近的渐变背景
 *
 */

@StabilityInferred(parameters = 0)
object BannerDominantColorUtils {
    private val lightGradient = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(Color.parseColor("#9C9C9C"), Color.parseColor("#8D8D8D"))
    )
    private val darkGradient = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(Color.parseColor("#474747"), Color.parseColor("#3C3C3C"))
    )

    /**
     * Keys are saturated reference colors, each mapped to a darker two-stop gradient. Map
     * iteration follows insertion order, which decides ties in the search below.
     */
    private val colorGradients = mapOf(
        // red
        Color.parseColor("#ff0000") to GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#E74F45"), Color.parseColor("#D9483F"))
        ),
        // orange
        Color.parseColor("#ff7f00") to GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#EA860E"), Color.parseColor("#E17E09"))
        ),
        // yellow
        Color.parseColor("#ffff00") to GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#D89F0A"), Color.parseColor("#D19A0A"))
        ),
        // spring green
        Color.parseColor("#00ff7f") to GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#00C788"), Color.parseColor("#02C084"))
        ),
        // cyan
        Color.parseColor("#00ffff") to GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#01AAAF"), Color.parseColor("#019EA3"))
        ),
        // azure
        Color.parseColor("#007fff") to GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#0B70CC"), Color.parseColor("#0B67BA"))
        ),
        // violet
        Color.parseColor("#7f00ff") to GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#6B4395"), Color.parseColor("#5E3B82"))
        ),
    )

    /**
     * The hue difference wraps around the color circle and is divided by 180, so it falls in 0..1
     * like saturation and value. Example: hues 350 and 10 give min(340, 20) = 20, which becomes
     * 20/180 ≈ 0.11 rather than 340/180.
     */
    private fun hsvDistance(lHSV: FloatArray, rHSV: FloatArray): Double {
        val (lH, lS, lV) = lHSV
        val (rH, rS, rV) = rHSV
        return sqrt(
            (min(abs(rH - lH), 360 - abs(rH - lH)) / 180.0).let { it * it } +
                    abs(rS - lS) * abs(rS - lS) +
                    abs(rV - lV) * abs(rV - lV)
        )
    }

    fun getGradientForColor(dominantColor: Int): GradientDrawable {
        val hsv = FloatArray(3)
        Color.colorToHSV(dominantColor, hsv)
        // Saturation and value are scaled to whole percents and truncated, so 0.089 becomes 8.
        val s = (hsv[1] * 100).toInt()
        val v = (hsv[2] * 100).toInt()
        // A value at or below 8% counts as near black whatever its hue. Past this return, the v >
        // 8 test below always holds.
        if (v <= 8) {
            return darkGradient
        }
        // Remaining colors with saturation under 8% are treated as grays.
        if (v > 8 && s < 8) {
            return lightGradient
        }

        // reduce keeps whichever key lies closer to the sampled color, and on equal distance the
        // earlier key wins. Example: pure red (hue 0, S 1, V 1) is at distance 0 from the red key,
        // so the red gradient is returned.
        val matchedColor = colorGradients.keys.takeIf { it.isNotEmpty() }?.let {
            it.reduce { curMatched, cur ->
                val curMatchedHsv = FloatArray(3)
                Color.colorToHSV(curMatched, curMatchedHsv)
                val curHsv = FloatArray(3)
                Color.colorToHSV(cur, curHsv)
                if (hsvDistance(curMatchedHsv, hsv) <= hsvDistance(curHsv, hsv)) {
                    curMatched
                } else {
                    cur
                }
            }
        }
        // The lookup misses only when matchedColor is null, which requires an empty map; the light
        // gradient is then used.
        return colorGradients[matchedColor] ?: lightGradient
    }
}
