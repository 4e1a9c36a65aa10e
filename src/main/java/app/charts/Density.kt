package app.charts

import android.content.res.Resources

/**
 * Uses system density, e.g. 8f at density 2 gives 16f.
 */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

@JvmName("dpToPxOf")
fun dpToPx(dp: Float): Float = dp.dpToPx()

fun Int.spToPx(): Float = this.toFloat() * Resources.getSystem().displayMetrics.scaledDensity
