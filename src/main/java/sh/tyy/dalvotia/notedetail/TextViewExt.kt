/*
 * Adds extra spacing so each line's height equals the given pixel value.
 */
package sh.tyy.dalvotia.notedetail

import android.widget.TextView

fun TextView.setLineSpacingToFont(value: Int) {
    val original = this.paint.getFontMetricsInt(null)
    if (value != original) {
        this.setLineSpacing(value.toFloat() - original, 1f)
    }
}
