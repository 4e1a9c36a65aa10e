package util

import android.view.ViewGroup
import platform.DimensionUtils
import sh.tyy.dimo.textcard.elem.EdgeInsets

/** Text-card sizes are given in dp: this is the value in whole pixels. */
val Float.dpToPx: Int
    get() = DimensionUtils.dpToPx(this)

/** Sets all four margins from [insets] (in dp). */
fun ViewGroup.MarginLayoutParams.margin(insets: EdgeInsets) {
    setMargins(insets.left.dpToPx, insets.top.dpToPx, insets.right.dpToPx, insets.bottom.dpToPx)
}
