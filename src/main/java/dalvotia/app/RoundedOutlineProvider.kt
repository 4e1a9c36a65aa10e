/*
 * Rounds the outline of any view it is set on to an 8dp-radius rectangle matching the view's
 * current size.
 */
package dalvotia.app

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import platform.DimensionUtils

/**
 * 为活动标签生成圆角Outline
 */
class RoundedOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, DimensionUtils.dp(8).toFloat())
    }
}
