/*
 * A SmartRefreshLayout footer that shows only a TipView, centred in this layout and raised 60dp
 * above the bottom edge. Nearly all of the refresh callbacks are empty, so the footer never
 * changes with drag progress or refresh state. Its only control is the text property, which
 * forwards to the TipView.
 */
package sh.tyy.dalvotia.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import dalvotia.app.TipView
import platform.DimensionUtils

class HomeStatisticsFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), RefreshFooter {

    private val tipView = TipView(context)
    var text: String?
        get() = tipView.getText().toString()
        set(value) { tipView.setText(value) }

    init {
        gravity = Gravity.CENTER
        tipView.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also {
            // The dp value is converted to pixels once, at construction, using DimensionUtils.
            it.bottomMargin = DimensionUtils.dpToPx(60f)
        }

        addView(tipView)
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * The refresh layout places the view returned here, which is this footer itself.
     */
    override fun getView(): View = this

    /**
     * Translate style makes the footer move along with the content as it is pulled, rather than
     * staying fixed behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The refresh library reads this return value as a delay in milliseconds before the finish
        // completes; 0 means no delay.
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Returning false reports to the refresh layout that this footer does not take on a
        // no-more-data state.
        return false
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

}
