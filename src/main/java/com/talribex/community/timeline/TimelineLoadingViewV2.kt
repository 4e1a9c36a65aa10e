/*
 * Shows a placeholder timeline: an unscrollable-by-touch list of loading items on the window
 * background, all driven by one shimmer.
 */
package com.talribex.community.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import com.talribex.community.R
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer

@Preview
@Composable private fun PreviewTimelineLoadingViewV2() {
    TimelineLoadingViewV2()
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable fun TimelineLoadingViewV2() {
    // One shimmer is created and passed to every item so the placeholders share a single
    // animation; Window bounds measure it against the whole window.
    val shimmerInstance = rememberShimmer(shimmerBounds = ShimmerBounds.Window)
    LazyColumn(
        modifier = Modifier
            .background(colorResource(R.color.domo_window_background_color))
            // Swallow every touch so the placeholder list can't be interacted with
            .pointerInteropFilter(onTouchEvent = { true })
    ) {
        // LazyColumn composes only the rows in view, so Int.MAX_VALUE gives an effectively endless
        // list without building that many items.
        items(Int.MAX_VALUE) {
            TimelineLoadingItem(shimmerInstance)
        }
    }
}
