/*
 * Renders a user's posts as a three-column media grid. A full-width header row sits at the top of
 * the grid and holds category chips and a view-mode toggle. Selection state is not stored here:
 * the caller passes in the selected mode and category and must recompose with new values for the
 * highlight or the toggle icon to change. Header taps and tile taps are forwarded to an optional
 * TimelineActionListener, so with a null listener the screen still draws but ignores taps. Each
 * tile shows a post's first image, cropped square, plus badges for private posts and for posts
 * with several images.
 */
package com.talribex.community.media

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.DomoUriPainter

/**
 * Builds the grid and turns header callbacks and tile clicks into listener calls; every listener
 * call is a safe call, so a null listener makes them no-ops.
 */
@Composable
fun UserPostsMediaContentView(
    selectedTimelineViewMode: TimelineViewMode,
    selectedPostCategory: PostCategory,
    posts: List<PostTimeline>,
    listener: TimelineActionListener?,
) {
    LazyVerticalGrid(
        modifier = Modifier.pointerInput(Unit) {
            // Consume all tap gestures on the grid.
            detectTapGestures()
        },
        contentPadding = PaddingValues(
            start = 1.dp,
            end = 1.dp,
            bottom = 60.dp,
        ),
        columns = GridCells.Fixed(3),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        // Spanning maxLineSpan makes the header fill all three columns, so posts start on the next
        // row: seven posts lay out as rows of 3, 3 and 1.
        item(
            span = { GridItemSpan(maxLineSpan) }
        ) {
            UserPostsMediaHeaderView(
                selectedTimelineViewMode = selectedTimelineViewMode,
                selectedPostCategory = selectedPostCategory,
                onClickTimelineViewModeButton = {
                    listener?.onViewModeSelected(it)
                },
                onClickPostCategoryItem = {
                    listener?.onCategorySelected(it)
                },
            )
        }
        // A tile click reports only the post's postId, so the listener must look the post up
        // itself if it needs more than the id.
        items(posts) { post ->
            ItemView(
                modifier = Modifier.clickable {
                    listener?.onPostClicked(post.postId)
                }, post
            )
        }
    }
}

@Composable
fun UserPostsMediaHeaderView(
    selectedTimelineViewMode: TimelineViewMode,
    selectedPostCategory: PostCategory,
    onClickTimelineViewModeButton: (mode: TimelineViewMode) -> Unit,
    onClickPostCategoryItem: (category: PostCategory) -> Unit,
) {
    // The chip row takes weight(1f), so it gets whatever width the toggle icon leaves and scrolls
    // on its own while the icon stays pinned at the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LazyRow(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One chip per PostCategory constant, in declaration order; the highlight is chosen by
            // equality with selectedPostCategory, so exactly one chip is shown as selected.
            items(PostCategory.values()) { postCategory ->
                HeaderItemView(
                    modifier = Modifier
                        .clickable { onClickPostCategoryItem(postCategory) },
                    selected = postCategory == selectedPostCategory,
                    category = postCategory
                )
            }
        }
        // Padding is applied after size, so it eats into the 44dp width: the icon is drawn in a
        // 28dp by 28dp area, with 16dp of clickable space to its right.
        Image(
            modifier = Modifier
                .size(44.dp, 28.dp)
                .padding(end = 16.dp)
                .domoSingleClickable {
                    // The button reports the opposite of the current mode rather than changing
                    // anything itself. Because this when is an expression, adding a
                    // TimelineViewMode constant will not compile until a branch is added here.
                    onClickTimelineViewModeButton(
                        when (selectedTimelineViewMode) {
                            TimelineViewMode.NORMAL -> TimelineViewMode.IMAGE_GALLERY
                            TimelineViewMode.IMAGE_GALLERY -> TimelineViewMode.NORMAL
                        }
                    )
                },
            painter = painterResource(selectedTimelineViewMode.iconResId),
            contentDescription = "",
        )
    }
}

@Composable
private fun HeaderItemView(
    modifier: Modifier,
    selected: Boolean,
    category: PostCategory,
) {
    // The caller's modifier comes first, so its clickable covers the whole chip, including the
    // background and the inner padding. The selected chip gets a filled background; the others get
    // a 0.5dp border over the window background colour, all with the same 8dp rounded shape.
    Box(
        modifier = modifier
            .then(
                if (selected) {
                    Modifier.background(
                        colorResource(R.color.subdomo_tag_position_item_bg),
                        RoundedCornerShape(8.dp),
                    )
                } else {
                    Modifier
                        .border(
                            0.5.dp,
                            colorResource(R.color.separator_view_color),
                            RoundedCornerShape(8.dp),
                        )
                        .background(
                            colorResource(R.color.domo_window_background_color),
                            RoundedCornerShape(8.dp),
                        )
                }
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour switches with selection so the label stays readable against the filled
        // and the bordered background.
        Text(
            text = stringResource(category.stringResId),
            color = colorResource(
                if (selected) R.color.domo_gunmetal_text_color else R.color.domo_primary_text_color
            ),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Preview showing one selected and one unselected chip for comparison.
 */
@Preview
@Composable
private fun HeaderItemView() {
    Column {
        HeaderItemView(
            Modifier,
            true,
            PostCategory.ALL
        )
        HeaderItemView(
            Modifier,
            false,
            PostCategory.AI_CREATION
        )
    }
}

/**
 * Preview of the header with the gallery mode and a non-default category selected, with no-op
 * callbacks.
 */
@Preview
@Composable
private fun HeaderViewPreview() {
    UserPostsMediaHeaderView(
        selectedTimelineViewMode = TimelineViewMode.IMAGE_GALLERY,
        selectedPostCategory = PostCategory.AI_CREATION,
        onClickTimelineViewModeButton = {},
        onClickPostCategoryItem = {},
    )
}

/**
 * Draws one grid tile: the post's first image, a private badge at top-end when needed, and a count
 * badge at bottom-end when the post has more than one image (for example "3" for three images;
 * none for zero or one).
 */
@Composable
private fun ItemView(
    modifier: Modifier,
    timeline: PostTimeline,
) {
    // IntrinsicSize.Max lets the box take its height from the square image, so the badges align
    // against the image's real edges.
    Box(
        modifier = modifier.height(IntrinsicSize.Max),
        contentAlignment = Alignment.TopStart,
    ) {

        // The aspectRatio(1f) together with Crop makes every tile square whatever the source
        // image's shape. When images is null or empty, null is passed to the painter.
        Image(
            modifier = Modifier.aspectRatio(1f),
            painter = DomoUriPainter(timeline.images?.firstOrNull()?.url),
            contentDescription = "",
            contentScale = ContentScale.Crop,
        )
        // The badge appears only for ONLY_MYSELF posts. Its 24dp size is set before the 4dp start
        // and bottom padding, so the icon is drawn at 20dp and tucked into the top-end corner.
        if (timeline.visibility == PostVisibility.ONLY_MYSELF) {
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.TopEnd)
                    .padding(start = 4.dp, bottom = 4.dp),
                painter = painterResource(R.drawable.post_media_item_private_icon),
                contentDescription = "",
            )
        }
        (timeline.images?.count() ?: 0).takeIf { it > 1 }?.let { count ->
            Text(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(top = 4.dp, end = 4.dp)
                    .background(
                        colorResource(R.color.domo_black_background_alpha_60),
                        RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                text = count.toString(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
