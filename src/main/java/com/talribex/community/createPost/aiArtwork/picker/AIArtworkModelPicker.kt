/*
 * A category-tabbed picker for AI artwork model groups: AIArtworkModelPicker turns each category
 * into a tab whose page is a TabScreen, reading that category's groups and load state from the two
 * maps by category id. TabScreen maps a PresetLoadState to an error view, a loading view, an empty
 * view or an adaptive grid with pull-to-refresh and load-more at the bottom. When the group named
 * by subModelSelectedId has more than one sub-model, a sub-model selector is overlaid at the page
 * bottom. User actions go upward through callbacks, with the picker adding the category id, and
 * the composables hold no selection or load state, so callers must pass updated maps and ids back
 * in. The one pagerState is shared by the tab row and the pager, so a tab tap animates the pager
 * and the pager's current page marks the selected tab.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.talribex.community.R
import com.talribex.community.common.compose.DomoPullToRefreshLayout
import com.talribex.community.common.compose.DomoTabRow
import com.talribex.community.common.compose.EmptyView
import com.talribex.community.common.compose.DomoLoadingAndroidView
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.common.compose.OnBottomReached
import com.talribex.community.common.compose.RefreshState
import com.talribex.community.common.compose.rememberDomoRefreshLayoutState
import com.talribex.community.createPost.aiArtwork.components.SubModelSelector
import com.talribex.community.service.model.AIArtworkAdditionCategory
import com.talribex.community.service.model.AIArtworkModelCategory
import com.talribex.community.service.model.AIArtworkModelGroup
import kotlinx.coroutines.launch

/**
 * Renders one category page whose content is chosen by listState with ERROR taking priority, then
 * LOADING, then the data views; callbacks carry only model ids, since the caller binds the
 * category.
 */
@Composable
fun TabScreen(
    groups: List<AIArtworkModelGroup>,
    listState: PresetLoadState,
    selectedModelId: Int?,
    onClickFavorite: (Int, Boolean) -> Unit,
    onLoadMore: () -> Unit,
    onReload: () -> Unit,
    onSelectModel: (Int) -> Unit,
    onSelectSubModel: (Int) -> Unit,
    subModelDisabled: Boolean,
    subModelSelectedId: Int?,
) {
    // This scope is only used to launch onReload from the pull-to-refresh gesture.
    val scope = rememberCoroutineScope()
    val refreshState = rememberDomoRefreshLayoutState()
    // The refresh indicator is re-synced from listState on every recomposition, so a pull shows
    // the spinner only while the caller keeps the state at REFRESHING, and it stops once the
    // caller moves it to any other value.
    refreshState.setRefreshState(
        if (listState == PresetLoadState.REFRESHING) RefreshState.REFRESHING
        else RefreshState.DEFAULT
    )
    DomoPullToRefreshLayout(pullRefreshLayoutState = refreshState, onRefresh = {
        scope.launch { onReload() }
    }, content = {
        Box(modifier = Modifier.fillMaxSize()) {
            if (listState == PresetLoadState.ERROR) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                    NetworkErrorView(modifier = Modifier.padding(top = 86.dp), onReload = onReload)
                }
            } else if (listState == PresetLoadState.LOADING) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                    DomoLoadingAndroidView(modifier = Modifier.padding(top = 86.dp), loadingViewSize = 64f)
                }
            } else {
                // The empty view needs both NO_MORE_DATA and no groups; with NORMAL or REFRESHING
                // and an empty list the grid branch still runs and shows an empty grid.
                if (listState == PresetLoadState.NO_MORE_DATA && groups.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        EmptyView(
                            modifier = Modifier.padding(top = 86.dp),
                            text = stringResource(id = R.string.domo_content_is_empty)
                        )
                    }
                } else {
                    val gridState = rememberLazyGridState()
                    Box(modifier = Modifier.fillMaxSize()) {
                        Column(modifier = Modifier.fillMaxSize()) {
                            // Adaptive cells fit as many columns of at least 113dp as the width
                            // allows, e.g. 360dp minus 12dp side padding leaves 348dp, giving 3
                            // columns of 116dp; the 120dp bottom padding lets the last rows scroll
                            // clear of the sub-model overlay and bottom gradient.
                            LazyVerticalGrid(
                                columns = GridCells.Adaptive(113.dp),
                                modifier = Modifier.fillMaxWidth(),
                                state = gridState,
                                contentPadding = PaddingValues(
                                    start = 6.dp,
                                    top = 14.dp,
                                    end = 6.dp,
                                    bottom = 120.dp
                                )
                            ) {
                                // ModelGroupItem is called with the list and callbacks, and the
                                // function it returns is invoked with the grid item scope and the
                                // index; the callbacks reduce a group to its id before passing it
                                // up.
                                items(groups.size) { index ->
                                    ModelGroupItem(
                                        groups,
                                        { group -> onSelectModel(group.id) },
                                        selectedModelId,
                                        { group, isFavorite -> onClickFavorite(group.id, isFavorite) },
                                    )(this, index)
                                }
                            }
                            // Load-more fires only in the NORMAL state with at least one group, so
                            // it cannot trigger during LOADING, REFRESHING, ERROR or after
                            // NO_MORE_DATA.
                            gridState.OnBottomReached {
                                if (listState == PresetLoadState.NORMAL && groups.isNotEmpty()) {
                                    onLoadMore()
                                }
                            }
                        }
                        // The group is looked up by subModelSelectedId within this tab only; if
                        // that id is not among this category's groups, the count below falls to 0
                        // and no selector appears.
                        val subModels = groups.find { it.id == subModelSelectedId }
                        if (!subModelDisabled && subModelSelectedId != null) {
                            val selectedSubModelCount = subModels?.subModels?.size ?: 0
                            // A group with exactly one sub-model gets no selector, e.g. size 1
                            // fails this check while size 2 shows a two-entry selector.
                            if (selectedSubModelCount > 1) {
                                // Aligned to BottomCenter inside the outer Box, this strip
                                // overlays the grid rather than taking space from it, and its
                                // background hides the items behind it.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(colorResource(R.color.domo_ai_artwork_model_picker_activity_bg))
                                        .padding(bottom = 12.dp)
                                        .align(Alignment.BottomCenter)
                                ) {
                                    Spacer(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(0.5.dp)
                                            .background(colorResource(R.color.separator_view_color))
                                            .align(Alignment.TopCenter)
                                    )
                                    // The group is found by subModelSelectedId, but the
                                    // highlighted entry is picked by comparing sub-model ids
                                    // against selectedModelId.
                                    SubModelSelector(
                                        modifier = Modifier
                                            .padding(top = 8.5.dp)
                                            .align(Alignment.Center),
                                        models = subModels?.subModels?.map { it.toSimpleAIModel() } ?: emptyList(),
                                        selectedId = selectedModelId,
                                        onSelect = { onSelectSubModel(it) },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    })
}

/**
 * Builds one tab per category and shows them in a tab row over a horizontal pager; the gradient
 * colour and hideGradient only affect the edge fades, and subModelDisabled and subModelSelectedId
 * are passed unchanged to every page.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun AIArtworkModelPicker(
    modifier: Modifier = Modifier,
    models: Map<String, List<AIArtworkModelGroup>>,
    listState: Map<String, PresetLoadState>,
    selectedModelId: Int?,
    pagerState: PagerState,
    categories: List<AIArtworkAdditionCategory>,
    onClickFavorite: (Int, Boolean) -> Unit,
    onLoadMore: (String) -> Unit,
    onReload: (String) -> Unit,
    onSelectModel: (String, Int) -> Unit,
    onSelectSubModel: (String, Int) -> Unit,
    @ColorRes gradientColorId: Int = R.color.domo_ai_artwork_model_picker_bg,
    subModelDisabled: Boolean = false,
    subModelSelectedId: Int?,
    hideGradient: Boolean = false,
) {
    // A category missing from the maps gets an empty list and LOADING, so its page shows the
    // spinner until the caller adds an entry for that id.
    val tabRowItems = categories.map { category ->
        TabRowItem(category.name) {
            TabScreen(
                groups = models[category.id] ?: emptyList(),
                listState = listState[category.id] ?: PresetLoadState.LOADING,
                selectedModelId = selectedModelId,
                onClickFavorite = onClickFavorite,
                onLoadMore = {
                    if (listState[category.id] == PresetLoadState.NORMAL) {
                        // The picker also checks the map state here, so a load-more request
                        // reaches the caller only when this category's stored state is NORMAL.
                        onLoadMore(category.id)
                    }
                },
                onReload = { onReload(category.id) },
                onSelectModel = { onSelectModel(category.id, it) },
                onSelectSubModel = { onSelectSubModel(category.id, it) },
                subModelDisabled = subModelDisabled,
                subModelSelectedId = subModelSelectedId,
            )
        }
    }
    // Used to run animateScrollToPage, a suspending call, from the tab click handler.
    val scope = rememberCoroutineScope()
    Column(modifier = modifier) {
        // With no categories a 36dp spacer takes the tab row's place, so the pager sits at the
        // same height either way.
        if (tabRowItems.isNotEmpty()) {
            DomoTabRow(
                tabRowItems.map { it.title },
                pagerState.currentPage,
                { index -> scope.launch { pagerState.animateScrollToPage(index) } },
                8.dp,
                Modifier.height(36.dp)
            )
        } else {
            Spacer(modifier = Modifier.height(36.dp))
        }
        Box {
            // Page indices map straight onto tabRowItems, so pagerState pages and the tab row
            // titles line up by position.
            HorizontalPager(count = tabRowItems.size, state = pagerState) { page ->
                tabRowItems[page].screen()
            }
            if (!hideGradient) {
                // Fade the pager content into the background at the top and bottom edges
                Spacer(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(colorResource(gradientColorId), Color.Transparent)
                            )
                        )
                        .height(16.dp)
                )
                // Mirrors the top fade, blending from transparent into the same colour across the
                // bottom 16dp.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, colorResource(gradientColorId))
                            )
                        )
                        .height(16.dp)
                )
            }
        }
    }
}

/**
 * Design-time preview that fills the maps from AIArtworkModelCategory and passes no-op callbacks.
 */
@OptIn(ExperimentalPagerApi::class)
@Preview
@Composable
private fun AIArtworkModelPickerPreview() {
    val models = mutableMapOf<String, List<AIArtworkModelGroup>>()
    val listState = mutableMapOf<String, PresetLoadState>()
    // In each pass the second pair of assignments replaces the first, so every category ends with
    // NO_MORE_DATA in listState and an empty list in models.
    AIArtworkModelCategory.values().forEach { category ->
        listState[category.raw] = PresetLoadState.NORMAL
        models[category.toString()] = (0..3).map { AIArtworkModelGroup.PREVIEW }
        listState[category.raw] = PresetLoadState.NO_MORE_DATA
        models[category.toString()] = emptyList()
    }
    // A freshly remembered pager state starts on the first page.
    val pagerState = rememberPagerState()
    AIArtworkModelPicker(
        models = models,
        listState = listState,
        selectedModelId = 0,
        pagerState = pagerState,
        categories = AIArtworkModelCategory.values().map {
            // Each category's id comes from the enum's raw value and its tab title from its string
            // resource.
            AIArtworkAdditionCategory(it.raw, stringResource(it.stringId))
        },
        onClickFavorite = { _, _ -> },
        onLoadMore = {},
        onReload = {},
        onSelectModel = { _, _ -> },
        onSelectSubModel = { _, _ -> },
        subModelSelectedId = null,
    )
}
