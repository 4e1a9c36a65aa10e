package com.talribex.community.timeline

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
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

    @Composable
    override fun Content() {
        TimelineLoadingViewV2()
    }
}
