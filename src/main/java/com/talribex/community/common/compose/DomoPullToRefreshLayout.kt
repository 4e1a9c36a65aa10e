/*
 * Draws a pull-to-refresh container: a Column whose pullRefresh modifier reports drag progress,
 * with an indicator strip above the content. That progress is mapped into a RefreshState kept in a
 * shared DomoRefreshLayoutState, and the indicator picks its height from the state and the
 * progress. Releasing past the threshold calls onRefresh and switches the shared state to
 * REFRESHING.
 */
package com.talribex.community.common.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * 刷新指示器
 *
 * @param modifier
 * @param indicatorState 刷新状态
 * @param progress 拖动进度
 * @param size 指示器大小
 */
@Composable
fun DomoPullToRefreshIndicator(
    modifier: Modifier = Modifier,
    indicatorState: RefreshState,
    progress: Float,
    size: Int? = null
) {
    // animateContentSize smooths the jumps between the state-dependent heights chosen below.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize()
            .then(
                when (indicatorState) {
                    // Height is 100dp times progress, but never below 50dp: progress 0.3 gives 30,
                    // raised to 50dp, while progress 0.8 gives 80dp.
                    RefreshState.PULLING_DOWN ->
                        Modifier.height(
                            (INDICATOR_SIZE * 2 * progress).roundToInt()
                                .coerceAtLeast(INDICATOR_SIZE).dp
                        )

                    // Past the threshold only the overshoot adds height, at half rate from 50dp:
                    // progress 1.5 gives 50 × 1.25 = 62.5dp, and the 200dp cap is reached at
                    // progress 7.
                    RefreshState.REACHED_THRESHOLD ->
                        Modifier.height(
                            (INDICATOR_SIZE *
                                    (1f + (progress - 1).coerceAtLeast(0f) * PULL_SCALE_FACTOR))
                                .coerceAtMost(MAX_INDICATOR_SIZE.toFloat())
                                .dp
                        )

                    // While refreshing, the strip takes the loading view's own height plus its
                    // 10dp top and bottom padding.
                    RefreshState.REFRESHING -> Modifier.wrapContentHeight()

                    // Zero height hides the indicator when idle.
                    RefreshState.DEFAULT -> Modifier.height(0.dp)
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        DomoLoadingAndroidView(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(vertical = 10.dp),
            loadingViewSize = size?.toFloat() ?: 60f
        )
    }
}

/**
 * 下拉刷新布局
 * @param modifier
 * @param onRefresh 刷新回调
 * @param size 指示器大小
 * @param content
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DomoPullToRefreshLayout(
    modifier: Modifier = Modifier,
    pullRefreshLayoutState: DomoRefreshLayoutState,
    onRefresh: () -> Unit,
    size: Int? = null,
    content: @Composable () -> Unit
) {
    // Delegating to the MutableState makes this composable recompose whenever anything sets the
    // holder's state.
    val refreshState by pullRefreshLayoutState.refreshState
    val refreshing = refreshState == RefreshState.REFRESHING
    // refreshThreshold 下拉超过该距离后松手会触发onRefresh
    val pullRefreshState = rememberPullRefreshState(
        refreshing,
        onRefresh = {
            onRefresh()
            pullRefreshLayoutState.startRefreshing()
        },
        refreshThreshold = INDICATOR_SIZE.dp
    )
    // Reruns on every progress change. Only a pull released without refreshing is reset to
    // DEFAULT here, so the caller must reset the state when refreshing ends.
    LaunchedEffect(key1 = pullRefreshState.progress) {
        // Progress is drag distance over the 50dp threshold, so 1 or more means a release would
        // refresh.
        if (pullRefreshState.progress >= 1f) {
            pullRefreshLayoutState.setRefreshState(RefreshState.REACHED_THRESHOLD)
        } else if (pullRefreshState.progress > 0f) {
            pullRefreshLayoutState.setRefreshState(RefreshState.PULLING_DOWN)
        } else if (refreshState == RefreshState.PULLING_DOWN ||
            refreshState == RefreshState.REACHED_THRESHOLD
        ) {
            pullRefreshLayoutState.setRefreshState(RefreshState.DEFAULT)
        }
    }
    // pullRefresh on the Column gets the nested scroll the content leaves unconsumed, so dragging
    // down at the content's top drives the progress.
    Column(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(state = pullRefreshState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DomoPullToRefreshIndicator(
            indicatorState = refreshState,
            progress = pullRefreshState.progress,
            size = size
        )
        // weight(1f) gives the content all the height left below the indicator.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}

@Composable
fun rememberDomoRefreshLayoutState() = remember {
    DomoRefreshLayoutState()
}

private const val INDICATOR_SIZE = 50 // 默认大小
private const val PULL_SCALE_FACTOR = 0.5f
/**
 * Caps the overshoot height at 200dp.
 */
private const val MAX_INDICATOR_SIZE = INDICATOR_SIZE * 4 // 最大不缩放大小
