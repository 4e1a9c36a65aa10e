package app.charts

import android.graphics.Color

/**
 * Parsed once into ARGB ints when the object is first accessed.
 */
object ChartColors {
    val primaryColor = Color.parseColor("#40A5FF")
    val gridColor = Color.parseColor("#ECECEC")
    val labelColor = Color.parseColor("#9AA1A9")
}
