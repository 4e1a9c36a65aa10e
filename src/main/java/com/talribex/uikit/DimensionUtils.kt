/*
 * Converts dp to pixels with system density, e.g. 10 dp at 2.0 gives 20f.
 */
package com.talribex.uikit

import android.content.res.Resources

object DimensionUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }
}
