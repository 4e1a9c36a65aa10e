package com.talribex.community.timeline

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

/**
 * The timeline layouts' loading placeholder (timeline_loading_view): a view showing the shimmering
 * skeleton rows of TimelineLoadingViewV2.
 */
class TimelineLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    // The shimmer animates without end; composed only while shown, so a hidden placeholder runs no frames.
    private var shown by mutableStateOf(true)

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        shown = visibility == VISIBLE
    }

    @Composable
    override fun Content() {
        if (shown) TimelineLoadingViewV2()
    }
}
