/*
 * Adds a small pick icon as an overlay in the bottom-right corner of a BookItemView.
 */
package sh.tyy.dalvotia.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import platform.DimensionUtils
import dalvotia.app.BookItemView
import dalvotia.app.R

class PickButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BookItemView(context, attrs, defStyleAttr) {

    private val pickIcon: ImageView = ImageView(context)

    init {
        // A 20-unit square, pinned by RelativeLayout rules to the parent's bottom and right edges
        // with a 4-unit margin on each side.
        val size = DimensionUtils.dpToPx(20)
        val layoutParams = RelativeLayout.LayoutParams(size, size)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.rightMargin = DimensionUtils.dpToPx(4)
        layoutParams.bottomMargin = DimensionUtils.dpToPx(4)
        addView(pickIcon, layoutParams)
        pickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick))
    }
}
