/*
 * Converts density-independent pixels to whole pixels using the system display density.
 */
package pdf

import android.content.res.Resources

fun dpToPx(dp: Float) = (dp * Resources.getSystem().displayMetrics.density).toInt()
