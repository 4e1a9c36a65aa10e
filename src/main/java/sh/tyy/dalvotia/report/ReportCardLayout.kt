package sh.tyy.dalvotia.report

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import platform.DimensionUtils

/**
 * Base layout for report cards.
 * Clips its content to a rounded outline.
 */
abstract class ReportCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // The provider is set before clipping is turned on, so clipping uses the rounded outline
        // rather than plain bounds.
        outlineProvider = createOutlineProvider()
        clipToOutline = true
    }

    companion object {
        private class RoundedOutlineProvider : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The view's current size is read on each request, so the 16dp corners follow
                // later resizes.
                outline.setRoundRect(
                    0, 0, view.width, view.height, DimensionUtils.dpToPx(16).toFloat()
                )
            }
        }

        /**
         * Creates an outline provider that traces the bounds of the view
         * with a 16dp corner radius.
         *
         * @return A new ViewOutlineProvider
         */
        fun createOutlineProvider(): ViewOutlineProvider = RoundedOutlineProvider()
    }
}
