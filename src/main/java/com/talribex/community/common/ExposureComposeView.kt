/*
 * Compose host view that reports when it has been on screen. It forwards attach, detach,
 * aggregated visibility and window focus to an ExposureHandler, and passes the ExposureTarget
 * settings straight through. Content is held in observable state, so replacing it recomposes the
 * view.
 */
package com.talribex.community.common

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

class ExposureComposeView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), ExposureTarget {

    private val contentState = mutableStateOf<(@Composable () -> Unit)?>(null)
    private var hasContent = false

    // Created lazily on first use, which is the first lifecycle call or setter that touches it.
    private val exposureHandler by lazy {
        ExposureHandler(this)
    }

    @Composable
    override fun Content() {
        contentState.value?.invoke()
    }

    override fun getAccessibilityClassName(): CharSequence = javaClass.name

    // The composition is only created on attach once content has been set.
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = hasContent

    // The handler attaches after super, so its pre-draw listener is added to the tree observer the
    // view holds once attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureHandler.attach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exposureHandler.detach()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        exposureHandler.onVisibilityAggregated(isVisible)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        exposureHandler.onWindowFocusChanged(hasWindowFocus)
    }

    // Marks content as present before storing it. If the view is already attached, the composition
    // is built now; otherwise it is built on attach. Calling again swaps the lambda, and Content
    // recomposes.
    fun setContent(content: @Composable () -> Unit) {
        hasContent = true
        this.contentState.value = content
        if (isAttachedToWindow) {
            createComposition()
        }
    }

    override fun setExposureCallback(exposureListener: ExposureListener) {
        exposureHandler.setCallback(exposureListener)
    }

    override fun setShowRatio(showRatio: Float) {
        exposureHandler.setShowRatio(showRatio)
    }

    override fun setTimeLimit(timeLimit: Int) {
        exposureHandler.setTimeLimit(timeLimit)
    }
}
