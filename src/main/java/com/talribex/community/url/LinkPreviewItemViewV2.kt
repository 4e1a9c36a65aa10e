/*
 * Draws a link preview as a row with a text column that takes the free width and a fixed image
 * tile on the right. While loading, or when there is no data, the column shows four placeholder
 * bars next to an empty tile, and both shimmer only in the loading case. With data, the column
 * shows up to four lines of info.text and the tile loads info.image through Coil with a crossfade
 * and an error drawable. The allowHardware argument reaches the image request only when it is not
 * null.
 */
package com.talribex.community.url

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talribex.community.R
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer

@Composable
fun LinkPreviewItemViewV2(
    info: LinkPreviewData?,
    loading: Boolean,
    modifier: Modifier = Modifier,
    allowHardware : Boolean? = null
) {
    // The radius is reused for the corner shape, the tile's start gap and each placeholder bar's
    // top gap.
    val radius = 8.dp
    val shape = RoundedCornerShape(radius)
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Kept as var so the loading branch can append the shimmer. Padding comes after size, so
        // the 8dp gap sits inside the 100×80dp box and the tile itself is 92×80dp.
        var imageModifier = Modifier
            .size(100.dp, 80.dp)
            .padding(start = radius)
            .background(colorResource(id = R.color.dimo_static_white), shape)
            .clip(shape)
            .border(
                BorderStroke(0.5.dp, colorResource(id = R.color.separator_view_color)),
                shape
            )
        // Null info while not loading gives the same placeholder layout, but static with no
        // shimmer.
        when {
            (loading || info == null) -> {
                // weight(1f) gives the text the width left after the tile, and Top alignment
                // overrides the row's centring so the bars start at the top edge.
                var textModifier = Modifier
                    .weight(1f)
                    .align(Alignment.Top)
                if (loading) {
                    // One shared shimmer keeps the text lines and the image placeholder in sync
                    val shimmerInstance = rememberShimmer(ShimmerBounds.Window)
                    textModifier = textModifier.shimmer(shimmerInstance)
                    imageModifier = imageModifier.shimmer(shimmerInstance)
                }
                // Height comes before padding, so each bar is 19dp including an 8dp top gap: 11dp
                // of colour per bar, and four bars fill 76dp, within the 80dp tile.
                val lineModifier = Modifier
                    .height(19.dp)
                    .padding(top = radius)
                    .background(
                        colorResource(id = R.color.shimmer_loading_bg_color),
                        RoundedCornerShape(4.dp)
                    )
                Column(modifier = textModifier) {
                    Box(modifier = Modifier.then(lineModifier).fillMaxWidth())
                    Box(modifier = Modifier.then(lineModifier).fillMaxWidth())
                    Box(modifier = Modifier.then(lineModifier).fillMaxWidth())
                    // The fourth bar is fixed at 80dp wide instead of filling the column.
                    Box(modifier = Modifier.then(lineModifier).width(80.dp))
                }
                Box(modifier = imageModifier)
            }

            else -> {
                // With softWrap on, long lines wrap, and anything beyond
                // four lines is cut.
                Text(
                    text = info.text,
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.post_primary_text_color),
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                    maxLines = 4
                )
                // In this branch info is not null, and the same bordered, clipped tile modifier
                // frames the loaded image. The error painter is drawn when the request fails.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(info.image)
                        .crossfade(true)
                        .apply {
                            // With null, Coil keeps its own default. Only an explicit true or
                            // false changes the request.
                            allowHardware?.let {
                                allowHardware(it)
                            }
                        }
                        .build(),
                    contentDescription = "",
                    modifier = imageModifier,
                    error = painterResource(id = R.drawable.empty_cover_error),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * The preview stacks the static null-data placeholder above the shimmering loading state, both
 * 343dp wide.
 */
@Preview
@Composable
private fun PreviewLinkPreviewItemViewV2() {
    Column {
        LinkPreviewItemViewV2(
            info = null,
            loading = false,
            modifier = Modifier.width(343.dp)
        )
        LinkPreviewItemViewV2(info = null, loading = true, modifier = Modifier.width(343.dp))
    }
}
