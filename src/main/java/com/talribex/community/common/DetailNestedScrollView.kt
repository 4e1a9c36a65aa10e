/*
 * A NestedScrollView with the overscroll effect turned off. During nested scrolling it scrolls its
 * own content forward before the nested target gets any of the distance.
 */
package com.talribex.community.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import kotlin.math.min

class DetailNestedScrollView : NestedScrollView {
    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attributeSet, defStyleAttr) {
        overScrollMode = OVER_SCROLL_NEVER
    }

    // Scroll this view first until its content bottom is reached, then hand the rest to the nested child.
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val child: View = getChildAt(0)
        if (dy > 0) {
            // Distance left before the first child's bottom edge reaches this view's bottom. For
            // example, with child.bottom 2000, height 800 and scrollY 1000, 200 remains; a dy of
            // 300 consumes 200 here and leaves 100 for the target.
            val remainingScroll = child.bottom - (height + scrollY)
            if (remainingScroll > 0) {
                consumed[1] = min(dy, remainingScroll)
                scrollBy(0, consumed[1])
                return
            }
        }
        // Reached for backward scrolls (dy <= 0) or once the content is already at its bottom, so
        // the default nested handling applies.
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }
}
