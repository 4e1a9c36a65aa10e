/*
 * Renders the detail screen of one AI model as a two-column staggered grid: a header with the
 * model info (or a shimmer placeholder) and a sort menu, followed by timeline rows picked from the
 * timeline load state. User actions here go to the nullable AIArtworkController through safe
 * calls, so with a null controller, as in the previews, taps do nothing. ItemView draws each post
 * card, while TimelineLoadingView and UserInfoMenuLoadingView are shimmer skeletons shown during
 * loading. Paging runs off the grid's scroll state: reaching the bottom asks the controller for
 * more, and the caller recomposes this view with the new posts and state.
 */
package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.UserAvatarIcon
import com.talribex.community.R
import com.talribex.community.common.PreviewData
import com.talribex.community.common.VoteControlV2
import com.talribex.community.common.compose.OnBottomReached
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.compose.fullLineItem
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.DomoUriPainter
import com.talribex.community.service.model.AIModelTimelineSorterType
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SimpleAIModel
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.timelineUri
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer

// AI 模型详情列表
@Composable
fun AIArtworkModelDetailDisplayView(
    modifier: Modifier = Modifier,
    model: SimpleAIModel?,
    posts: List<PostTimeline>,
    sorterType: AIModelTimelineSorterType,
    controller: AIArtworkController?,
    modelDetailState: PresetLoadState,
    timelineListState: PresetLoadState
) {
    // The grid state is remembered here so the same instance drives both the grid and the
    // bottom-reached check below.
    val gridState = rememberLazyStaggeredGridState()
    // These holders are written on every composition, so the bottom-reached callback reads the
    // latest posts and load state even if that lambda was captured in an earlier composition; the
    // LOADING start value is overwritten before any read.
    var currentPosts by remember { mutableStateOf(emptyList<PostTimeline>()) }
    var currentTimelineState by remember { mutableStateOf(PresetLoadState.LOADING) }
    currentPosts = posts
    currentTimelineState = timelineListState
    // Two fixed columns; the 4dp side padding, 5dp column gap and 4dp row gap are matched by the
    // TimelineLoadingView skeleton, and the 60dp bottom padding leaves room under the last cards.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2), modifier = modifier, state = gridState, contentPadding = PaddingValues(
            start = 4.dp, end = 4.dp, bottom = 60.dp
        ), verticalItemSpacing = 4.dp, horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // 模型信息（顶部）
        fullLineItem {
            Column {
                // The model header and the timeline have separate load states, so the header can
                // still be a skeleton while posts are already shown, or the reverse.
                if (modelDetailState == PresetLoadState.LOADING) {
                    UserInfoMenuLoadingView()
                } else {
                    AIArtworkModelInfoView(model = model, controller = controller)
                }
                // The sort menu is always shown, even while the header loads. The selected sorter
                // only changes once the controller updates its state and this view is recomposed
                // with a new sorterType.
                TimelineSortMenuView(
                    modifier = Modifier,
                    sorterType = sorterType,
                    onSelect = { controller?.setSorterType(it) }
                )
            }
        }

        // Each timeline state gives exactly one kind of content under the header; any state not
        // named here, such as NORMAL, LOADING_MORE or NO_MORE_DATA, falls through to the post
        // list.
        when (timelineListState) {
            PresetLoadState.LOADING -> {
                fullLineItem {
                    // The initial load shows a skeleton as one wide row instead of per-column
                    // items.
                    TimelineLoadingView(Modifier.fillMaxWidth())
                }
            }

            // The error row offers a reload, which refreshes the list from its start.
            PresetLoadState.ERROR -> {
                fullLineItem {
                    with(ModelDetailHeaderItem(controller)) { renderItem() }
                }
            }

            // The empty state leaves the header visible, with the empty notice as the single
            // timeline row.
            PresetLoadState.EMPTY -> {
                fullLineItem(content = AIArtworkModelDetailDisplaySingletons.emptyTimelineContent)
            }

            else -> {
                // Each post becomes one grid cell; tapping the card opens the post, while the vote
                // and user taps inside the card are handled by their own callbacks.
                items(posts) { post ->
                    ItemView(
                        modifier = Modifier.domoSingleClickable { controller?.openPost(post.postId) },
                        timeline = post,
                        onVote = { controller?.vote(post.postId, it) },
                        onUserClick = { controller?.showUserSummary(it) }
                    )
                }
                // While the next page is loading, the list keeps its current posts and adds the
                // skeleton row after them.
                if (timelineListState == PresetLoadState.LOADING_MORE) {
                    fullLineItem {
                        TimelineLoadingView(Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
    // 滑到底部时加载更多
    gridState.OnBottomReached {
        // An empty list (initial LOADING, EMPTY or ERROR) never triggers paging, and NO_MORE_DATA
        // stops it, so the controller is only asked for more once some posts exist and the end is
        // not yet reached.
        if (currentPosts.isNotEmpty() && currentTimelineState != PresetLoadState.NO_MORE_DATA) {
            controller?.loadMore()
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // A null model and null controller are passed here, so every callback in the preview does
    // nothing.
    AIArtworkModelDetailDisplayView(
        model = null,
        posts = listOf(
            PreviewData.PostTimelinePreviews.imageTimeline, PreviewData.PostTimelinePreviews.imageTimeline, PreviewData.PostTimelinePreviews.imageTimeline
        ),
        sorterType = AIModelTimelineSorterType.HOT,
        controller = null,
        modelDetailState = PresetLoadState.NORMAL,
        timelineListState = PresetLoadState.NORMAL
    )
}

// 模型 Timeline Item
@Composable
internal fun ItemView(
    modifier: Modifier = Modifier,
    timeline: PostTimeline,
    onVote: (VoteDirection) -> Unit,
    onUserClick: (Int) -> Unit
) {
    // A post with no images, or a null image list, renders nothing at all, so it takes no visible
    // space in its column.
    timeline.images?.firstOrNull()?.let { image ->
        val aspectRatio = image.width / image.height.toFloat()
        // The cell takes the first image's width-to-height ratio, e.g. 1024 by 1536 gives about
        // 0.67, a cell taller than wide. Zero sizes give NaN and negative ratios fail the check,
        // and both fall back to a square.
        Box(modifier = modifier.aspectRatio(if (aspectRatio > 0f) aspectRatio else 1f)) {
            // The URL is read again from the same first image; the dark gray background shows
            // until the painter has content, and Crop fills the cell without letterboxing.
            Image(
                painter = DomoUriPainter(timeline.images?.firstOrNull()?.url?.timelineUri),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.dimo_static_dark_gray)),
                contentScale = ContentScale.Crop
            )
            // A 36dp bar pinned to the bottom of the card, with a gradient from clear to 80% black
            // so the white name and vote counts stay readable on light images.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.8f))
                        )
                    )
                    .padding(horizontal = 8.dp)
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the avatar and name all width left after the vote control, so a
                // long username is cut with an ellipsis instead of pushing the votes off the card.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .domoSingleClickable {
                            // Only the user's uid is passed up; the controller decides what
                            // summary to show.
                            onUserClick(timeline.user.uid)
                        }, verticalAlignment = Alignment.CenterVertically
                ) {
                    UserAvatarIcon(Modifier.size(20.dp), timeline.user.avatarIcon)
                    Text(
                        timeline.user.username,
                        color = Color.White,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // Takes the post's vote count and current direction and reports new votes through
                // onVote; the colour and sizes fit the 36dp bar.
                VoteControlV2(
                    timeline.vote,
                    timeline.voteDirection,
                    onVote,
                    Color.White,
                    20.dp,
                    10.sp,
                    2.dp
                )
            }
        }
    }
}

// Timeline loading view
@Composable
internal fun TimelineLoadingView(modifier: Modifier) {
    // A window-bound shimmer animates the whole placeholder as one sweep across the screen.
    Column(
        modifier = modifier.shimmer(rememberShimmer(ShimmerBounds.Window))
    ) {
        // This row stands in for the sort menu above the list: a title-sized bar on the left and a
        // shorter bar on the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(
                modifier = Modifier
                    .size(width = 56.dp, height = 20.dp)
                    .background(colorResource(R.color.dimo_static_dark_gray), RoundedCornerShape(2.dp))
            )
            Spacer(
                modifier = Modifier
                    .size(width = 72.dp, height = 14.dp)
                    .background(colorResource(R.color.dimo_static_dark_gray), RoundedCornerShape(2.dp))
            )
        }

        // The 4dp side padding and 5dp gap repeat the grid's content padding and column spacing,
        // so the skeleton lines up with the real cards.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 8.dp, end = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Five blocks per column alternate 0.7 and 1; at 0.7 a block's height is about
                // 1.43 times its width, so blocks 1, 3 and 5 on the left are tall and 2 and 4 are
                // square.
                for (i in 1..5) {
                    val ratio = if (i % 2 == 1) 0.7f else 1f
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(ratio)
                            .background(colorResource(R.color.dimo_static_dark_gray))
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                for (i in 1..5) {
                    // The right column flips the pattern, starting square, so the two columns are
                    // offset like a staggered grid.
                    val ratio = if (i % 2 == 1) 1f else 0.7f
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(ratio)
                            .background(colorResource(R.color.dimo_static_dark_gray))
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun TimelineLoadingView() {
    // This no-argument preview overload calls the internal one with a full-width modifier.
    TimelineLoadingView(Modifier.fillMaxWidth())
}

// Timeline 排序框
@Composable
private fun TimelineSortMenuView(
    modifier: Modifier,
    sorterType: AIModelTimelineSorterType,
    onSelect: (AIModelTimelineSorterType) -> Unit
) {
    // The dropdown's open flag lives only in this composable; tapping the trigger sets it and the
    // menu's dismiss request clears it.
    var expanded by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(R.string.domo_build_display),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // The trigger row and the dropdown share this Box, so the menu is composed next to the
        // trigger.
        Box {
            Row(
                modifier = Modifier.domoSingleClickable {
                    expanded = true
                },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon and label both come from the sorterType passed in, so the trigger always
                // shows the caller's current sort.
                Image(
                    painterResource(sorterType.iconRes), "", Modifier.size(20.dp)
                )
                Text(
                    stringResource(sorterType.stringRes),
                    color = colorResource(R.color.dimo_static_dm_greyish),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Image(
                    painterResource(R.drawable.ai_artwork_model_build_display_collapsed_arrow),
                    "",
                    Modifier.size(20.dp)
                )
            }
            // A chosen entry is handed straight to onSelect, which the detail view sends to the
            // controller's setSorterType.
            AIModelDisplaySortDropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                },
                onClickMenu = onSelect
            )
        }
    }
}

// User Info Menu Loading View
@Composable
private fun UserInfoMenuLoadingView(modifier: Modifier = Modifier) {
    // Stands in for the model info header while the model detail state is LOADING, with the same
    // window-bound shimmer as the timeline skeleton.
    Column(
        modifier = modifier.shimmer(rememberShimmer(ShimmerBounds.Window))
    ) {
        // A 360dp block marks the area of the model's large preview image.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(360.dp)
                .background(colorResource(R.color.dimo_static_dark_gray))
        )

        // Placeholder for the author row: a 36dp avatar circle with two text bars on the left and
        // a 68 by 32dp pill on the right, spaced apart by SpaceBetween.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(start = 22.dp, top = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(
                    modifier = Modifier
                        .size(36.dp)
                        .background(colorResource(R.color.dimo_static_dark_gray), CircleShape)
                )
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Spacer(
                        modifier = Modifier
                            .size(width = 60.dp, height = 18.dp)
                            .background(colorResource(R.color.dimo_static_dark_gray), RoundedCornerShape(2.dp))
                    )
                    Spacer(
                        modifier = Modifier
                            .size(width = 50.dp, height = 12.dp)
                            .background(colorResource(R.color.dimo_static_dark_gray), RoundedCornerShape(2.dp))
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .size(width = 68.dp, height = 32.dp)
                    .background(colorResource(R.color.dimo_static_dark_gray), CircleShape)
            )
        }
    }
}

@Preview
@Composable
private fun UserInfoMenuLoadingViewPreview() {
    // Renders the skeleton alone with the default modifier, without the grid around it.
    UserInfoMenuLoadingView()
}
