/*
 * Draws a skeleton placeholder for one timeline entry while it loads. It stacks a thin divider
 * bar, a header row with a square avatar and two text bars, a 200dp media block, and a footer with
 * icon and count placeholders. Every block uses the same loading color over the background color.
 * Every block except the top divider takes the shimmer modifier with the single Shimmer passed in,
 * so a caller can hand one instance to several items.
 */
package com.talribex.community.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.R
import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer

@Composable
@Preview
private fun PreviewTimelineLoadingItem() {
    // Window bounds make the shimmer effect span the whole window rather than each shimmering
    // composable's own bounds.
    TimelineLoadingItem(shimmer = rememberShimmer(
        shimmerBounds = ShimmerBounds.Window,
    ))
}

/** Shimmering skeleton placeholder shown while a timeline entry loads. */
@Composable
fun TimelineLoadingItem(shimmer: Shimmer) {
    // Only the resource id is kept here; each block resolves it with colorResource when it draws.
    val loadingColor = R.color.domo_timeline_loading_color
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.domo_background))
    ) {
        // The divider has no shimmer modifier, so it stays static and only separates this item
        // from the one above.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(colorResource(id = loadingColor)))


        // The shimmer is applied once on the row, so the avatar and both text bars animate as one
        // unit.
        Row(
            modifier = Modifier
                .shimmer(shimmer)
                .fillMaxWidth()
                .padding(start = 16.dp, top = 9.dp, bottom = 9.dp)
        ) {
            Box(modifier = Modifier
                .padding(end = 8.dp)
                .size(28.dp)
                .background(colorResource(id = loadingColor), shape = RoundedCornerShape(8.dp)))
            // The two text bars stack to 12 + 4 + 12 = 28dp, the same height as the 28dp avatar
            // square beside them.
            Column() {
                Box(modifier = Modifier
                    .size(100.dp, 12.dp)
                    .background(colorResource(id = loadingColor), shape = RoundedCornerShape(4.dp)))
                Box(modifier = Modifier
                    .padding(top = 4.dp)
                    .size(40.dp, 12.dp)
                    .background(colorResource(id = loadingColor), shape = RoundedCornerShape(4.dp)))
            }
        }


        // The fixed 200dp height reserves the space of the media area.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .shimmer(shimmer)
            .background(colorResource(id = loadingColor)))

        // The 11dp top and bottom padding sets the footer's height around the 24dp icon
        // placeholders.
        Box(
            modifier = Modifier
                .shimmer(shimmer)
                .padding(start = 16.dp, top = 11.dp, bottom = 11.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 24dp circle stands for an action icon, and the 24 by 16dp bar after it stands
                // for that action's count.
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(24.dp)
                        .background(colorResource(id = loadingColor), CircleShape)
                )
                Box(modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp, 16.dp)
                    .background(colorResource(id = loadingColor), shape = RoundedCornerShape(4.dp)))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(24.dp)
                        .background(colorResource(id = loadingColor), CircleShape)
                )
                Box(modifier = Modifier
                    .size(24.dp, 16.dp)
                    .background(colorResource(id = loadingColor), shape = RoundedCornerShape(4.dp)))
            }
        }

    }
}
