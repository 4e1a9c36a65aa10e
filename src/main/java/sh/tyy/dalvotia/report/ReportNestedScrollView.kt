/*
 * A vertical scroll container that refuses touch-driven nested scrolls from its children until its
 * own content reaches the bottom. Horizontal-only and non-touch nested scrolls get the default
 * handling.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

class ReportNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr) {

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return if (axes == ViewCompat.SCROLL_AXIS_HORIZONTAL || type != ViewCompat.TYPE_TOUCH) {
            super.onStartNestedScroll(child, target, axes, type)
        } else if (getChildAt(0).bottom <= height + scrollY) {
            super.onStartNestedScroll(child, target, axes, type)
        } else {
            // 触摸滚动且内容尚未滚动到底部时，不接受嵌套滚动
            false
        }
    }
}
