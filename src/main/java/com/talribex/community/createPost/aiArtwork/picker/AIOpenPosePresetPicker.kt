/*
 * Shows a grid of pose presets, or a full-screen error, loading or empty view, depending on the
 * load state the caller passes in. Tapping a grid cell reports the preset's id, and reaching the
 * bottom of the grid asks for more through onLoadMore. The caller owns the preset list and the
 * state, and rebuilds the picker when they change. Selection, paging and retry all go back through
 * callbacks, so nothing on screen changes until the caller supplies new presets or a new
 * listState.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talribex.community.R
import com.talribex.community.common.compose.EmptyView
import com.talribex.community.common.compose.DomoLoadingAndroidView
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.common.compose.OnBottomReached
import com.talribex.community.service.model.AIOpenPosePreset

@Composable
fun AIOpenPosePresetPicker(
    presets: List<AIOpenPosePreset>,
    listState: PresetLoadState,
    onLoadMore: () -> Unit,
    onReload: () -> Unit,
    onSelectPreset: (Int) -> Unit,
) {
    // Branch order decides the view. ERROR and LOADING replace the grid even when presets already
    // hold items, so a load in progress shows the spinner instead of the list. The empty view
    // needs both NO_MORE_DATA and an empty list. Any other combination, including NORMAL or
    // NO_MORE_DATA with items, falls through to the grid.
    when {
        listState == PresetLoadState.ERROR -> {
            // The error, loading and empty views share the same full-size box with 86 dp of top
            // padding, so they sit at one height as the state changes.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                NetworkErrorView(
                    modifier = Modifier
                        .padding(top = 86.dp),
                    onReload = onReload
                )
            }
        }

        listState == PresetLoadState.LOADING -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                DomoLoadingAndroidView(
                    modifier = Modifier
                        .padding(top = 86.dp),
                    loadingViewSize = 64f
                )
            }
        }

        listState == PresetLoadState.NO_MORE_DATA && presets.isEmpty() -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                EmptyView(
                    modifier = Modifier
                        .padding(top = 86.dp),
                    text = stringResource(R.string.domo_content_is_empty)
                )
            }
        }

        else -> {
            // The grid state is remembered inside this branch only, so switching to the error,
            // loading or empty view drops it and the grid scrolls from the top when it returns.
            val gridState = rememberLazyGridState()
            val gradientStartColor =
                colorResource(id = R.color.ai_artwork_pose_preset_picker_gradient_start_color)
            val gradientEndColor =
                colorResource(id = R.color.ai_artwork_pose_preset_picker_gradient_end_color)

            Box(modifier = Modifier.fillMaxSize()) {
                // Adaptive columns fit as many cells of at least 113 dp as the width allows. For
                // example, a 360 dp screen leaves 348 dp after the 6 dp side padding, which gives
                // 3 columns of 116 dp.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(113.dp),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(
                        start = 6.dp,
                        top = 14.dp,
                        end = 6.dp,
                        bottom = 60.dp
                    ),
                ) {
                    // Taps report preset.id rather than the grid position. Whether a cell looks
                    // selected comes only from preset.selected, so the caller must update that
                    // flag after onSelectPreset.
                    items(presets) { preset ->
                        Box(modifier = Modifier.clickable {
                            onSelectPreset(preset.id)
                        }) {
                            // Selected presets draw at 40% opacity, and the others at full
                            // opacity.
                            AsyncImage(
                                modifier = Modifier
                                    .alpha(if (preset.selected) 0.4f else 1f)
                                    .clip(RoundedCornerShape(2.5.dp)),
                                model = preset.imageUrl,
                                contentDescription = "",
                                contentScale = ContentScale.Crop
                            )

                            // Presets flagged usedByMyPosts get a small rounded label in the
                            // bottom-end corner of the cell, drawn over the image.
                            if (preset.usedByMyPosts) {
                                Box(
                                    modifier = Modifier
                                        .padding(bottom = 6.dp, end = 6.dp)
                                        .align(Alignment.BottomEnd)
                                        .clip(CircleShape)
                                        .background(color = Color.Black.copy(alpha = 0.6f))
                                        .padding(vertical = 2.5.dp, horizontal = 5.dp)
                                ) {
                                    Text(
                                        text = stringResource(R.string.ai_artwork_pose_picker_used_by_my_posts_text),
                                        fontSize = 10.5.sp,
                                        color = Color.White
                                    )
                                }
                            }
                        }
                    }
                    // This full-width item spans every column via maxLineSpan, so it adds a single
                    // 18 dp strip after the last row whatever the column count.
                    item(
                        span = {
                            GridItemSpan(maxLineSpan)
                        }
                    ) {
                        Box(modifier = Modifier.height(18.dp))
                    }
                }

                // The guard keeps onLoadMore from firing for an empty list or once the caller has
                // reported NO_MORE_DATA. An empty list is instead handled by the error, loading or
                // empty branches.
                gridState.OnBottomReached {
                    if (presets.isNotEmpty() && listState != PresetLoadState.NO_MORE_DATA) {
                        onLoadMore()
                    }
                }

                // Fade overlays over the top and bottom edges of the grid
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .align(Alignment.TopCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(gradientEndColor, gradientStartColor)
                            )
                        ),
                )

                // The colours are in the reverse order of the top overlay, so gradientEndColor
                // lies on the outer edge in both. Both spacers are declared after the grid in the
                // same Box, so they draw above the items.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(gradientStartColor, gradientEndColor)
                            )
                        ),
                )
            }
        }
    }
}

/**
 * The preview repeats AIOpenPosePreset.PREVIEW four times with NORMAL state, so it renders the
 * grid branch.
 */
@Preview
@Composable
private fun PreviewAIOpenPosePresetPicker() {
    AIOpenPosePresetPicker(
        presets = (0..3).map { AIOpenPosePreset.PREVIEW },
        listState = PresetLoadState.NORMAL,
        onLoadMore = { },
        onReload = { },
        onSelectPreset = {}
    )
}
