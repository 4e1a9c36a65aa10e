package app.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class ChartDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    abstract val maxRollingOffsetIndex: Int

    /**
     * Lower bound of offset; scrolling keeps offset between this value and 0.
     */
    abstract val maxRollingOffsetX: Float

    abstract val itemCount: Int

    abstract val itemCountOfPage: Int

    abstract fun getIndexAtOffset(offset: Float): Int

    abstract fun getItemLocations(index: Int): ItemHorzLocations

    abstract var offset: Float

    /**
     * Left edge, centre and right edge of one item.
     */
    data class ItemHorzLocations(
        val startX: Float,
        val centerX: Float,
        val endX: Float,
    ) {
        override fun toString(): String {
            return "ItemHorzLocations(startX=$startX, centerX=$centerX, endX=$endX)"
        }
    }
}
