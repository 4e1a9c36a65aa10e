/*
 * Provides a load-more footer for a SmartRefreshLayout: a loading animation that gives way to a
 * no-more-data view once the list is exhausted. The constructor inflates the layout into this
 * view, sizes and colours the loading view, and applies a background from XML or a default colour.
 * Most refresh callbacks are empty, so the footer does not react to drag progress or state
 * changes; its look changes only through setNoMoreData.
 */
package com.talribex.community.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.talribex.community.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import kotlin.jvm.JvmOverloads
import platform.DimensionUtils
import app.ui.binding2.DomoRefreshFooterViewBinding

@StabilityInferred(parameters = 0)
class RefreshFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), RefreshFooter {
    /**
     * Inflating with this as the parent attaches the layout's views directly to this
     * RelativeLayout.
     */
    private val binding = DomoRefreshFooterViewBinding.inflate(LayoutInflater.from(context), this)
    init {
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.timeline_recycler_view_bg
            )
        )

        // 60dp converted to pixels for the current screen density.
        binding.refreshLoadingView.loadingViewSize = DimensionUtils.dpToPx(60f)
        binding.refreshLoadingView.foregroundColor = (
            ContextCompat.getColor(
                context,
                com.talribex.uikit.R.color.dimo_logo
            )
        )

        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RefreshFooterView,
            0, 0
        )

        // The TypedArray is recycled in finally so it is released even if reading a colour throws.
        try {
            // An explicit android:background overrides the colour set earlier in init; otherwise
            // the same default colour is applied again.
            if (a.hasValue(R.styleable.RefreshFooterView_android_background)) {
                val backgroundColor = a.getColor(R.styleable.RefreshHeaderView_android_background, 0)
                setBackgroundColor(backgroundColor)
            } else {
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.timeline_recycler_view_bg
                    )
                )
            }
        } finally {
            a.recycle()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Delay in milliseconds the refresh layout waits after loading finishes before closing the
        // footer.
        return 500
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(
        kernel: RefreshKernel,
        extendHeight: Int,
        maxDragHeight: Int
    ) {
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer move along with the content as it is pulled up instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate
    }

    @SuppressLint("RestrictedApi")
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // The two views are toggled opposite each other, so exactly one is visible; INVISIBLE
        // keeps the footer's height unchanged.
        binding.refreshLoadingView.visibility = if (noMoreData) {
            INVISIBLE
        } else {
            VISIBLE
        }
        binding.noMoreDataView.visibility = if (noMoreData) {
            VISIBLE
        } else {
            INVISIBLE
        }
        // Returning true tells the refresh layout the footer shows the no-more-data state itself.
        return true
    }

    override fun getView(): View {
        return this
    }
}
