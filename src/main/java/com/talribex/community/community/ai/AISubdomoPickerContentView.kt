/*
 * Renders a bottom-sheet picker that shows the user's subdomos in an adaptive grid and passes user
 * actions to a PickerListener. AISubdomoPickerContentView chooses its body from PresetLoadState.
 * ERROR shows a retry view. LOADING shows shimmering placeholder cells from AISubdomosLoadingView
 * and LoadingItemView. Any other state shows the real grid built from SubdomoItemView. Each tap,
 * plus the grid's bottom-reached signal, goes through the nullable listener, so with a null
 * listener, as in the previews, nothing reacts. The caller owns the list and the load state; this
 * code only draws them and reports events.
 */
package com.talribex.community.community.ai

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talribex.community.R
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.common.compose.OnBottomReached
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.service.model.smallIconURL
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer

/**
 * The opt-in covers LocalOverscrollConfiguration, which is used below to turn off overscroll on
 * the grid.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AISubdomoPickerContentView(
    subdomos: List<UserSubdomo>,
    listState: PresetLoadState,
    listener: PickerListener?
) {
    // The fixed 476dp height keeps the sheet the same size in the error, loading and loaded
    // states, because each branch fills the space left under the arrow rather than sizing to its
    // content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(476.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The arrow image works as a collapse handle, and a tap on it calls dismissPicker.
        Image(
            painter = painterResource(R.drawable.domo_bottom_dialog_collapsed_arrow),
            contentDescription = "",
            modifier = Modifier
                .size(100.dp, 38.dp)
                .domoSingleClickable {
                    listener?.dismissPicker()
                }
        )

        // ERROR replaces the whole body, including the clear-selection row, while LOADING, NORMAL
        // and any other state share that row and the separator.
        when (listState) {
            PresetLoadState.ERROR -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Retry only calls refresh, so the view leaves this branch only when the
                    // caller recomposes it with a different listState.
                    NetworkErrorView(
                        modifier = Modifier.padding(top = 86.dp)
                    ) {
                        listener?.refresh()
                    }
                }
            }

            else -> {
                // weight(1f) gives this column whatever height remains of the 476dp after the 38dp
                // arrow.
                Column(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Remembered above the inner when, so the scroll position survives a switch
                    // between LOADING and the loaded grid but is discarded when the ERROR branch
                    // is shown.
                    val gridState = rememberLazyGridState()
                    // The first padding insets the rounded background from the sheet edges, and
                    // the padding after it spaces the icon and text inside the card. A tap
                    // anywhere on the row calls clearSelection.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(start = 8.dp, top = 4.dp, end = 8.dp)
                            .background(
                                color = colorResource(R.color.domo_background),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .padding(8.dp)
                            .domoSingleClickable {
                                listener?.clearSelection()
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ai_artwork_create_post_edit),
                            contentDescription = "",
                            modifier = Modifier.size(36.dp)
                        )
                        Text(
                            text = stringResource(R.string.domo_publish_original_dynamics),
                            modifier = Modifier.weight(1f),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = colorResource(R.color.domo_gunmetal_and_white_text_color)
                        )
                    }
                    // Thin separator line below the top padding
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(16.5.dp)
                            .padding(top = 16.dp)
                            .background(colorResource(R.color.separator_view_color))
                    )
                    // Only LOADING shows placeholders, so NORMAL and any other non-error state
                    // render the real grid, even while subdomos is empty.
                    when (listState) {
                        PresetLoadState.LOADING -> {
                            // Uses the same outer padding and rounded top background as the real
                            // grid. Its content padding adds a 32dp top that the grid does not
                            // have, and the default six placeholder cells are drawn.
                            AISubdomosLoadingView(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 8.dp, top = 16.dp, end = 8.dp)
                                    .background(
                                        color = colorResource(R.color.domo_background),
                                        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                                    ),
                                contentPadding = PaddingValues(
                                    start = 8.dp,
                                    top = 32.dp,
                                    end = 8.dp,
                                    bottom = 28.dp
                                )
                            )
                        }

                        else -> {
                            // Disable the overscroll effect for the grid
                            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                                // With Adaptive(108.dp), a 360dp-wide sheet leaves 360 - 16 outer
                                // - 16 content padding = 328dp, and 328 / 108 gives 3 columns of
                                // about 109dp each.
                                LazyVerticalGrid(
                                    columns = GridCells.Adaptive(108.dp),
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(start = 8.dp, top = 16.dp, end = 8.dp)
                                        .background(
                                            color = colorResource(R.color.domo_background),
                                            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                                        ),
                                    state = gridState,
                                    contentPadding = PaddingValues(
                                        start = 8.dp,
                                        end = 8.dp,
                                        bottom = 28.dp
                                    ),
                                    verticalArrangement = Arrangement.spacedBy(20.dp)
                                ) {
                                    // Items are positional with no key, and a tap hands the tapped
                                    // UserSubdomo to selectSubdomo. An empty list yields an empty
                                    // grid with no empty-state message.
                                    items(subdomos) {
                                        SubdomoItemView(
                                            Modifier.fillMaxWidth().domoSingleClickable { listener?.selectSubdomo(it) },
                                            subdomo = it
                                        )
                                    }
                                }
                                // When the OnBottomReached hook on this grid state fires, loadMore
                                // is called. New items arrive only through a recomposition with a
                                // larger subdomos list.
                                gridState.OnBottomReached {
                                    listener?.loadMore()
                                }
                            }
                        }
                    }

                }
            }
        }

    }
}

/**
 * An empty list with NORMAL previews the header row and an empty grid.
 */
@Preview
@Composable
private fun AISubdomoPickerContentViewPreview() {
    AISubdomoPickerContentView(
        subdomos = emptyList(),
        listState = PresetLoadState.NORMAL,
        listener = null
    )
}

/**
 * Builds a placeholder grid of count shimmer cells. heightIn(max = 1000.dp) gives the lazy grid a
 * finite maximum height if a parent passes unbounded height. A count of 0 draws nothing.
 */
@Composable
fun AISubdomosLoadingView(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    count: Int = 6
) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(108.dp),
        modifier = modifier.heightIn(max = 1000.dp),
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        items(count) {
            LoadingItemView()
        }
    }
}

@Composable
internal fun LoadingItemView() {
    // The 108x102 cell matches SubdomoItemView, so the layout keeps its size when real items
    // replace placeholders. ShimmerBounds.Window makes all cells share one sweep measured across
    // the window.
    Column(
        modifier = Modifier
            .size(108.dp, 102.dp)
            .shimmer(rememberShimmer(shimmerBounds = ShimmerBounds.Window)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This 68dp circle stands in for the subdomo icon.
        Spacer(
            Modifier
                .size(68.dp)
                .background(
                    color = colorResource(R.color.separator_view_color),
                    shape = CircleShape
                )
        )
        // The padding sits inside the 20dp height and before the background, so the visible bar is
        // 68x12dp with an 8dp gap above it, in place of the name line.
        Spacer(
            modifier = Modifier
                .size(68.dp, 20.dp)
                .padding(top = 8.dp)
                .background(
                    color = colorResource(R.color.separator_view_color),
                    shape = RoundedCornerShape(2.dp)
                )
        )
        // By the same order, 14dp minus 6dp top padding leaves a 51x8dp bar for the subtitle line.
        Spacer(
            modifier = Modifier
                .size(51.dp, 14.dp)
                .padding(top = 6.dp)
                .background(
                    color = colorResource(R.color.separator_view_color),
                    shape = RoundedCornerShape(2.dp)
                )
        )
    }
}

@Preview
@Composable
private fun LoadingViewPreview() {
    // Shows the default six placeholders with no padding or background.
    AISubdomosLoadingView(modifier = Modifier)
}

/**
 * The caller's modifier comes first, so its click handler covers the whole 108x102 cell.
 */
@Composable
private fun SubdomoItemView(
    modifier: Modifier,
    subdomo: UserSubdomo
) {
    Column(
        modifier = modifier.size(108.dp, 102.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Coil loads the icon from smallIconURL, and no placeholder is set, so the area stays
        // blank until the image arrives.
        AsyncImage(
            modifier = Modifier.size(68.dp),
            model = subdomo.smallIconURL(), contentDescription = null
        )
        // Names are limited to one line, and Visible overflow means no ellipsis is added.
        Text(
            text = subdomo.name,
            modifier = Modifier.padding(top = 4.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = colorResource(R.color.domo_text_black_and_white),
            overflow = TextOverflow.Visible,
            maxLines = 1,
        )
        // A null subtitle becomes empty text, which still takes up a line, so cells keep the same
        // layout with or without a subtitle.
        Text(
            text = subdomo.subtitle ?: "",
            fontSize = 9.sp,
            color = colorResource(R.color.domo_primary_text_color),
            overflow = TextOverflow.Visible,
            maxLines = 1,
        )
    }
}
