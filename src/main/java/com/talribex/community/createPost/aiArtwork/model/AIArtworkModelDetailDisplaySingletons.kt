/*
 * Supplies three fixed composable item bodies for a lazy staggered grid: a full-width
 * TimelineLoadingView, a 300dp empty-state box, and a centered DomoLoadingAndroidView. Each
 * property holds one lambda created when the object initializes. Callers therefore pass the same
 * instance on every recomposition rather than building a new lambda each time.
 */
package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talribex.community.R
import com.talribex.community.common.compose.CommonEmptyView
import com.talribex.community.common.compose.DomoLoadingAndroidView

object AIArtworkModelDetailDisplaySingletons {
    /**
     * Sets only the width, so the height comes from TimelineLoadingView.
     */
    val spacerItemContent: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        TimelineLoadingView(Modifier.fillMaxWidth())
    }

    /**
     * The fixed 300dp height gives CommonEmptyView a definite area to center in, even when the
     * grid has no other items.
     */
    val emptyTimelineContent: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            contentAlignment = Alignment.Center
        ) {
            CommonEmptyView(
                title = stringResource(id = R.string.model_detail_timeline_empty_text),
                titleColor = R.color.dimo_static_dm_greyish,
                icon = R.drawable.empty_model_detail_timeline_icon
            )
        }
    }

    /**
     * Only the width is fixed, so the row is as tall as DomoLoadingAndroidView.
     */
    val dividerItemContent: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            DomoLoadingAndroidView()
        }
    }
}
