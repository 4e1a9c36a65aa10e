/*
 * Provides a footer for a SmartRefreshLayout that shows a centered DimoLogoView while loading
 * more. The init block makes the logo a 44 dp square with 14 dp margins above and below, so the
 * footer is 72 dp tall. onStartAnimator starts the logo's animation and onFinish stops it. Drag
 * callbacks are empty, so unlike the header, this logo does not follow the pull.
 */
package sh.tyy.dalvotia.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.talribex.dimo.logo.DimoLogoView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import dalvotia.app.R
import platform.DimensionUtils

class RefreshFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), RefreshFooter {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val logoView = DimoLogoView(context)

    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        val params = LayoutParams(DimensionUtils.dpToPx(44f), DimensionUtils.dpToPx(44f))
        params.topMargin = DimensionUtils.dpToPx(14f)
        params.bottomMargin = DimensionUtils.dpToPx(14f)
        logoView.layoutParams = params
        logoView.foregroundColor = resources.getColor(R.color.web_loading_foreground)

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

    /**
     * Returning false tells the refresh layout that this footer does not handle the no-more-data
     * state.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

    /**
     * Translate moves the footer along with the content as it is pulled, rather than keeping it
     * fixed behind the content.
     */
    override fun getSpinnerStyle(): com.scwang.smart.refresh.layout.constant.SpinnerStyle {
        return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * Stops the logo and returns 500, the number of milliseconds the refresh layout waits before
     * closing the footer. success is not read, so both outcomes look the same.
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
