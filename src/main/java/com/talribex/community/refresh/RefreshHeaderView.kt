/*
 * Provides a pull-to-refresh header for a SmartRefreshLayout whose loading animation fades in as
 * the user drags. The constructor inflates the layout, turns off child and padding clipping, sizes
 * the loading view and makes it fully transparent, then reads background and tint colours from XML
 * with defaults. During a pull onMoving maps the drag fraction straight to the loading view's
 * alpha; the release, animation and state callbacks are empty.
 */
package com.talribex.community.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talribex.community.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import kotlin.jvm.JvmOverloads
import platform.DimensionUtils
import app.ui.binding2.DomoRefreshHeaderViewBinding

@StabilityInferred(parameters = 0)
class RefreshHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RefreshHeader {
    private val binding = DomoRefreshHeaderViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // With clipping off, the loading view can draw beyond this layout's bounds and its
        // padding.
        clipChildren = false
        clipToPadding = false

        binding.refreshHeaderLoadingView.loadingViewSize = DimensionUtils.dpToPx(60f)
        // Starts hidden so nothing shows until onMoving raises alpha on the first pull.
        binding.refreshHeaderLoadingView.alpha = 0f

        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RefreshHeaderView,
            0, 0
        )

        // finally recycles the TypedArray even when reading a colour throws.
        try {
            // Without an android:background attribute the header falls back to the same default
            // colour the footer uses.
            if (a.hasValue(R.styleable.RefreshHeaderView_android_background)) {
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

            if (a.hasValue(R.styleable.RefreshHeaderView_tintColor)) {
                // hasValue has already confirmed the attribute, so the dimo_logo fallback here
                // only applies if the value cannot be read as a colour; the else branch uses the
                // same colour when no tint is given.
                val tintColor =
                    a.getColor(
                        R.styleable.RefreshHeaderView_tintColor,
                        ContextCompat.getColor(
                            context,
                            com.talribex.uikit.R.color.dimo_logo
                        )
                    )
                binding.refreshHeaderLoadingView.foregroundColor = tintColor
            } else {
                binding.refreshHeaderLoadingView.foregroundColor = (
                    ContextCompat.getColor(
                        context,
                        com.talribex.uikit.R.color.dimo_logo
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
        // percent is the pull distance relative to the header height, so a half-pulled header
        // draws the loading view at alpha 0.5 and a full pull at 1.
        binding.refreshHeaderLoadingView.alpha = percent
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Delay in milliseconds the refresh layout waits after the refresh finishes before closing
        // the header.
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
        // Translate moves the header down together with the content rather than leaving it fixed
        // behind.
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }
}
