/*
 * Provides a pull-to-refresh header for a SmartRefreshLayout, built around a centered
 * DimoLogoView. The logo's size comes from the logoSize attribute in layout XML, or falls back to
 * 44 dp. While the user drags, onMoving feeds the pull percent into the logo's progress and alpha.
 * onStartAnimator then starts the logo's animation, and onFinish stops it and returns a 500 ms
 * delay.
 */
package sh.tyy.dalvotia.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.talribex.dimo.logo.DimoLogoView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import dalvotia.app.R
import platform.DimensionUtils

class RefreshHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), RefreshHeader {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val logoView = DimoLogoView(context)

    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        // 44dp unless the layout XML sets logoSize.
        var logoSize = DimensionUtils.dpToPx(44f)
        // attrs is null when the header is built in code, and then the 44 dp default is kept.
        if (attrs != null) {
            val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.RefreshHeaderView, 0, 0)
            if (ta.hasValue(R.styleable.RefreshHeaderView_logoSize)) {
                // The default of 0 is unused because hasValue was checked first.
                logoSize = ta.getDimensionPixelSize(R.styleable.RefreshHeaderView_logoSize, 0)
            }
            // A TypedArray must be recycled once read so the system can reuse it.
            ta.recycle()
        }
        // The logo is a square with logoSize on each side, centered by the gravity set above.
        logoView.layoutParams = LayoutParams(logoSize, logoSize)
        logoView.foregroundColor = resources.getColor(R.color.dimo_logo)

        addView(logoView)
    }

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    override fun onReleased(
        refreshLayout: RefreshLayout,
        height: Int,
        extendHeight: Int
    ) {
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        extendHeight: Int
    ) {
        // Progress follows the pull only while the finger is down, and past a full pull it wraps:
        // percent 0.6 gives 0.6, exactly 1 gives 1, 1.3 gives 0.3 and 2.0 gives 0. While the
        // header springs back after release, the progress stays where it was.
        if (isDragging) {
            logoView.progress = if (percent <= 1) percent else percent % 1f
        }
        // Alpha tracks the raw percent even when not dragging, so the logo fades in as the header
        // opens and fades out as it closes.
        logoView.alpha = percent
    }

    override fun onHorizontalDrag(
        percent: Float,
        offset: Int,
        height: Int
    ) {
    }

    override
    fun onInitialized(
        kernel: RefreshKernel,
        height: Int,
        extendHeight: Int
    ) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * Stops the logo and returns 500, the number of milliseconds the refresh layout waits before
     * closing the header; success does not change the outcome.
     */
    override fun onFinish(
        refreshLayout: RefreshLayout,
        success: Boolean
    ): Int {
        logoView.stopAnimator()
        return 500
    }

    override fun onStartAnimator(
        refreshLayout: RefreshLayout,
        height: Int,
        extendHeight: Int
    ) {
        logoView.beginAnimation()
    }

    override fun getView(): View {
        return this
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }
}
