/*
 * Builds the AI creation home screen in Jetpack Compose. A fixed header with VIP, coin or
 * countdown pills sits above a pull-to-refresh list, which holds a grid of subdomos, then explore
 * event cards or shimmer placeholders, with a floating create button on top. All data and load
 * states arrive as parameters, and every user action leaves through the nullable
 * HomeContentCallbacks, so the screen keeps only scroll, refresh-indicator and coroutine-scope
 * state. The caller drives the refresh spinner through the subdomos load state and flips resetKey
 * to scroll back to the top, and it receives a request for more explore events when the list
 * reaches its bottom.
 */
package com.talribex.community.home

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.DomoPullToRefreshLayout
import com.talribex.community.common.compose.OnBottomReached
import com.talribex.community.common.compose.RefreshState
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.compose.rememberDomoRefreshLayoutState
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.service.model.AICreationExploreEvent
import com.talribex.community.service.model.AICreationSubdomo
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.SubdomoIcon
import com.talribex.community.DimoCommunity
import com.talribex.community.smallIconUri
import com.talribex.community.DomoUriPainter
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.launch

/**
 * Root screen composable. When callbacks is null, every tap, refresh and paging request does
 * nothing, which is how the preview below runs. A null countdownText shows the coin balance in the
 * header; any other value shows the countdown pill instead.
 */
@Composable
internal fun DomoAIHomeContentView(
    modifier: Modifier = Modifier,
    coinCount: Int,
    level: DomoVIPLevel?,
    subdomos: List<AICreationSubdomo>,
    exploreEvents: List<AICreationExploreEvent>,
    subdomosListState: PresetLoadState,
    exploreEventsListState: PresetLoadState,
    callbacks: HomeContentCallbacks? = null,
    resetKey: Boolean,
    onStickyEvent: () -> Unit,
    countdownText: String?,
) {
    // One list state is shared by the reset effect, the LazyColumn and the bottom-reached pager,
    // so all three see the same scroll position.
    val scrollState = rememberLazyListState()

    // Scroll back to the top whenever the reset key changes, then notify the caller.
    LaunchedEffect(resetKey) {
        // At the top canScrollBackward is false, so the animation is skipped but onStickyEvent
        // below still runs. LaunchedEffect also runs once on first composition, so the callback
        // fires on entry as well as on each change of resetKey. Setting the key to the same
        // Boolean again does not restart it.
        if (scrollState.canScrollBackward) {
            scrollState.animateScrollToItem(0, 0)
        }
        // animateScrollToItem suspends until the scroll ends, so the caller is notified only after
        // the list is at the top. If resetKey flips again mid-animation, the effect is cancelled
        // and restarted, and the cancelled run never reaches this call.
        onStickyEvent.invoke()
    }

    // The scope belongs to this composition, so a refresh job launched from it is cancelled when
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val refreshLayoutState = rememberDomoRefreshLayoutState()
    // Runs on every recomposition to mirror the caller's state into the spinner. Only REFRESHING
    // of the subdomos list shows it. LOADING and all other states map to DEFAULT, and the explore
    // events' state never affects the spinner.
    refreshLayoutState.setRefreshState(if (subdomosListState == PresetLoadState.REFRESHING) RefreshState.REFRESHING else RefreshState.DEFAULT)
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.domo_background))
    ) {
        // The VIP pill is wired to onFilterChanged and both the coin pill and the countdown pill
        // to onRetryRequested.
        HeaderView(
            coinCount = coinCount,
            level = level,
            onVipClick = {
                callbacks?.onFilterChanged()
            },
            onCountdownClick = { callbacks?.onRetryRequested() },
            countdownText = countdownText
        )
        // weight(1f) gives the refresh area all the column height left under the 44 dp header.
        DomoPullToRefreshLayout(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            pullRefreshLayoutState = refreshLayoutState,
            onRefresh = {
                coroutineScope.launch {
                    // Launched rather than called directly, so the refresh request runs in the
                    // coroutine scope above instead of inside the layout's onRefresh.
                    callbacks?.onRefreshRequested()
                }
            },
            content = {
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The 60 dp bottom padding lets the last explore card scroll up past most of
                    // the 80 dp create button that floats over the list's bottom end.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        state = scrollState,
                        contentPadding = PaddingValues(
                            bottom = 60.dp
                        )
                    ) {
                        // The whole subdomo grid is one list item, so it scrolls away together
                        // with the explore cards beneath it.
                        item {
                            SubdomosView(
                                modifier = Modifier.fillMaxWidth(),
                                subdomos = subdomos,
                                onSubdomoClick = { callbacks?.onSubdomoSelected(it) }
                            )
                        }
                        // The placeholder shows only before the first page arrives. For example,
                        // LOADING with three events already loaded shows those three cards, not
                        // the shimmer. An empty list in any other state shows nothing below the
                        // grid.
                        if (exploreEventsListState == PresetLoadState.LOADING && exploreEvents.isEmpty()) {
                            item {
                                ExploreLoadingView()
                            }
                        } else {
                            // The caller's lambda ignores the action Uri that ExploreItemView
                            // passes and forwards the whole event instead.
                            items(exploreEvents) { event ->
                                ExploreItemView(
                                    event = event,
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    onClick = { callbacks?.onExploreEventClicked(event) }
                                )
                            }
                        }
                    }
                    // Paging is requested only when no load is running and at least one event
                    // exists. This keeps a repeat bottom hit during a load from asking twice, and
                    // keeps an empty list from paging before its first page.
                    scrollState.OnBottomReached {
                        if (exploreEventsListState != PresetLoadState.LOADING && exploreEvents.isNotEmpty()) {
                            callbacks?.onMoreClicked()
                        }
                    }
                    // Declared after the LazyColumn inside the same Box, so it is drawn above the
                    // list at the bottom-end corner and takes taps there.
                    Image(
                        painter = painterResource(id = R.drawable.domo_create_post_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(80.dp)
                            .align(Alignment.BottomEnd)
                            .domoSingleClickable { callbacks?.onCreateClicked() }
                    )
                }
            }
        )
    }
}

/**
 * Lays subdomos in a grid whose column count follows the width. Adaptive(108.dp) fits as many 108
 * dp minimum columns as the width allows, at least one. For example, 360 dp gives 3 columns (360 /
 * 108 = 3.33), each stretched to 120 dp.
 */
@Composable
private fun SubdomosView(
    modifier: Modifier,
    subdomos: List<AICreationSubdomo>,
    onSubdomoClick: (AICreationSubdomo) -> Unit,
) {
    // A vertical grid nested in the vertical LazyColumn needs a bounded max height, or Compose
    // throws on the infinite constraint. With 102 dp items and 20 dp gaps, 4 rows take 468 dp and
    // 5 rows would take 570 dp, so from the fifth row on the grid scrolls inside its 500 dp cap.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(108.dp),
        modifier = modifier
            .heightIn(max = 500.dp)
            .background(
                color = colorResource(R.color.domo_background),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // Each cell reports its own subdomo through domoSingleClickable.
        items(subdomos) { subdomo ->
            DomoAISubdomoItemView(
                modifier = Modifier.domoSingleClickable {
                    onSubdomoClick.invoke(subdomo)
                },
                subdomo = subdomo
            )
        }
    }
}

@Composable
private fun DomoAISubdomoItemView(
    modifier: Modifier,
    subdomo: AICreationSubdomo,
) {
    // The fixed 108 by 102 dp box holds the 68 dp icon, a 4 dp gap and two single-line texts. Long
    // names and subtitles are cut with an ellipsis instead of growing the cell, so every grid row
    // keeps the same height.
    Column(
        modifier = modifier.size(width = 108.dp, height = 102.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SubdomoIcon(
            modifier = Modifier.size(68.dp),
            uri = subdomo.icon.smallIconUri,
        )
        Material3Text(
            text = subdomo.name,
            modifier = Modifier.padding(top = 4.dp),
            color = colorResource(R.color.domo_text_black_and_white),
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Material3Text(
            text = subdomo.subtitle,
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 9.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * One explore card: a 194 dp cover image over a 60 dp info row. Only the action pill is clickable,
 * and it hands event.actionUrl, which may be null, to onClick.
 */
@Composable
private fun ExploreItemView(
    event: AICreationExploreEvent,
    modifier: Modifier = Modifier,
    onClick: (Uri?) -> Unit,
) {
    // padding comes before border and background, so the 20 dp gap under each card lies outside
    // the rounded border and separates cards in the list.
    Column(
        modifier = modifier
            .padding(bottom = 20.dp)
            .border(
                0.5.dp,
                colorResource(R.color.separator_view_color),
                RoundedCornerShape(16.dp),
            )
            .background(
                colorResource(R.color.domo_background),
                RoundedCornerShape(16.dp),
            ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(194.dp)
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                    )
                )
        ) {
            // The image is clipped to the same top-rounded shape as its Box, so ContentScale.Crop
            // overflow never shows past the card's top corners.
            Image(
                painter = DomoUriPainter(uri = event.coverImage),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp
                        )
                    ),
                contentScale = ContentScale.Crop,
            )
            // An 80 dp strip over the image's lower part fades from fully transparent to 5% black
            // at the image's bottom edge.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0f),
                                Color.Black.copy(alpha = 0.05f)
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without an icon the text column starts right at the row's 16 dp padding.
            event.icon?.let {
                SubdomoIcon(
                    modifier = Modifier.size(36.dp),
                    uri = it.smallIconUri,
                )
            }
            // weight(1f) lets the title column take all width left after the icon, which pushes
            // the action pill to the row's end edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp, end = 4.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = event.title,
                    color = colorResource(R.color.domo_text_black_and_white),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                event.subtitle?.let {
                    Text(
                        text = it,
                        color = colorResource(R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                    )
                }
            }
            // Modifier order sets the pill's shape: the tinted background is applied first, then
            // the click area, then the padding. The tint and the touch target therefore both cover
            // the 12 by 4 dp padding around the text.
            Text(
                text = event.actionText,
                modifier = Modifier
                    .background(
                        colorResource(R.color.domo_static_green).copy(alpha = 0.1f),
                        RoundedCornerShape(14.dp),
                    )
                    .domoSingleClickable { onClick(event.actionUrl) }
                    .padding(
                        horizontal = 12.dp,
                        vertical = 4.dp,
                    ),
                color = colorResource(R.color.domo_static_green),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
internal fun ExploreLoadingView(
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = 1000.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // A fixed count of six placeholders, whatever the page size turns out to be.
        items(6) {
            ExploreLoadingItem()
        }
    }
}

@Preview
@Composable
private fun ExploreLoadingViewPreview() {
    ExploreLoadingView()
}

/**
 * Grey skeleton with the same outer sizes as ExploreItemView: a 194 dp cover block, a 60 dp row,
 * two text bars and a pill, all under one shimmer.
 */
@Composable
internal fun ExploreLoadingItem(
    modifier: Modifier = Modifier,
) {
    // ShimmerBounds.View makes the highlight sweep across this item's own bounds, so each
    // placeholder animates on its own.
    val shimmerInstance = rememberShimmer(shimmerBounds = ShimmerBounds.View)
    Column(
        modifier = modifier
            .border(
                0.5.dp,
                colorResource(R.color.separator_view_color),
                RoundedCornerShape(16.dp),
            )
            .background(
                colorResource(R.color.domo_background),
                RoundedCornerShape(16.dp),
            )
            .shimmer(shimmerInstance),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(194.dp)
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                    )
                )
                .background(colorResource(R.color.separator_view_color))
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0f),
                                Color.Black.copy(alpha = 0.05f)
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
        }
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The bars stand in for title and subtitle, and the 52 by 28 dp circle after the
            // column stands in for the action pill.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Spacer(
                    modifier = Modifier
                        .size(width = 137.dp, height = 16.dp)
                        .background(
                            colorResource(R.color.separator_view_color),
                            RoundedCornerShape(4.dp)
                        )
                )
                Spacer(
                    modifier = Modifier
                        .size(width = 60.dp, height = 12.dp)
                        .background(
                            colorResource(R.color.separator_view_color),
                            RoundedCornerShape(4.dp)
                        )
                )
            }
            Spacer(
                modifier = Modifier
                    .size(width = 52.dp, height = 28.dp)
                    .background(
                        colorResource(R.color.separator_view_color),
                        CircleShape
                    )
            )
        }
    }
}

@Preview
@Composable
private fun ExploreLoadingItemPreview() {
    ExploreLoadingItem()
}

/**
 * 44 dp bar with the app name on the left. On the right it shows the VIP pill, then either the
 * coin balance or the countdown pill.
 */
@Composable
private fun HeaderView(
    coinCount: Int,
    level: DomoVIPLevel?,
    onVipClick: () -> Unit,
    onCountdownClick: () -> Unit,
    countdownText: String?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(colorResource(R.color.domo_background))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // DimoCommunity.isIntl() chooses between the two app-name strings, and weight(1f) pushes
        // both pills to the end.
        Text(
            text = stringResource(
                id = if (DimoCommunity.isIntl()) {
                    R.string.domo_app_name_intl
                } else {
                    R.string.domo_app_name_china
                }
            ),
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Row(
            modifier = Modifier
                .border(
                    width = 0.5.dp,
                    color = colorResource(R.color.separator_view_color),
                    shape = CircleShape
                )
                .domoSingleClickable { onVipClick.invoke() }
                .padding(start = 6.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null level falls back to the default VIP icon and the upgrade text, so the pill
            // always has content.
            Image(
                painter = painterResource(id = level?.iconRes ?: R.drawable.ai_artwork_vip),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(id = level?.stringRes ?: R.string.domo_upgrade_vip),
                color = colorResource(R.color.domo_gunmetal_and_white_text_color),
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // A null countdown text shows the coin count. Any non-null text, even an empty one,
        // replaces the coin pill with the countdown pill.
        if (countdownText == null) {
            // The start padding sits before the border, so the 8 dp gap from the VIP pill lies
            // outside the outline.
            Row(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .border(
                        width = 0.5.dp,
                        color = colorResource(R.color.separator_view_color),
                        shape = CircleShape
                    )
                    .domoSingleClickable { onCountdownClick.invoke() }
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.domo_coin),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                // Shown as the raw integer with no grouping. For example, 1000 displays as "1000".
                Text(
                    text = coinCount.toString(),
                    color = colorResource(R.color.domo_gunmetal_and_white_text_color),
                    fontSize = 10.sp,
                    fontFamily = FontFamily(Font(R.font.gotham_bold))
                )
            }
        } else {
            // Gets the same click handler as the coin pill, so both forms of the pill lead to the
            // same callback.
            DomoCoinProductActivityTimeCountdownView(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .domoSingleClickable { onCountdownClick.invoke() },
                timeCountdownText = countdownText,
            )
        }
    }
}

/**
 * Both lists are empty and both states are LOADING, so the preview shows the shimmer placeholders
 * under an empty grid, with the coin pill and the VIP level's icon and text.
 */
@Composable
@Preview
private fun Preview() {
    DomoAIHomeContentView(
        coinCount = 1000,
        level = DomoVIPLevel.PRO,
        subdomos = emptyList(),
        exploreEvents = emptyList(),
        subdomosListState = PresetLoadState.LOADING,
        exploreEventsListState = PresetLoadState.LOADING,
        resetKey = false,
        onStickyEvent = {},
        countdownText = null
    )
}

/**
 * Pill with a fixed 63 dp width, a horizontal gradient background, an icon and the countdown text.
 * The text is drawn exactly as passed in, with no formatting here.
 */
@Composable
fun DomoCoinProductActivityTimeCountdownView(
    modifier: Modifier = Modifier,
    timeCountdownText: String,
) {
    // The width is fixed, so the pill stays the same size as the text changes and its content
    // stays centered.
    Row(
        modifier = modifier
            .width(63.dp)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        colorResource(R.color.domo_coin_product_activity_time_countdown_button_start_gradient_bg),
                        colorResource(R.color.domo_coin_product_activity_time_countdown_button_end_gradient_bg),
                    )
                ),
                shape = CircleShape
            )
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.domo_coin_product_activity_time_countdown_icon),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = timeCountdownText,
            color = colorResource(R.color.domo_coin_product_activity_time_countdown_button_text_color),
            fontSize = 10.sp,
            fontFamily = FontFamily(Font(R.font.gotham_bold))
        )
    }
}

@Preview
@Composable
private fun DomoCoinProductActivityTimeCountdownViewPreview() {
    // Sample text for the preview only.
    DomoCoinProductActivityTimeCountdownView(
        timeCountdownText = "14:59"
    )
}
