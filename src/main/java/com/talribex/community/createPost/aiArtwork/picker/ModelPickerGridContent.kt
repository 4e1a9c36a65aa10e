/*
 * Fills the model picker's lazy grid when applied to a LazyGridScope. It adds one grid item per
 * model group, then a single footer item. The selection index and the group-selected and
 * page-change callbacks go to each group item. The preset load state goes only to the footer.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.talribex.community.service.model.AIArtworkModelGroup

class ModelPickerGridContent(
    private val groups: List<AIArtworkModelGroup>,
    private val onGroupSelected: (Int) -> Unit,
    private val selectedIndex: Int?,
    private val onPageChange: (Int, Boolean) -> Unit,
    private val presetState: PresetLoadState
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        // There are groups.size items with null keys, so the grid tells them apart by position.
        // Their content type comes from GridItemKeyProvider over the same groups list.
        gridScope.items(
            count = groups.size,
            key = null,
            span = null,
            contentType = GridItemKeyProvider(DefaultGroupContentType, groups),
            itemContent = composableLambdaInstance(699646206, true, ModelGroupItem(
                groups,
                onGroupSelected,
                selectedIndex,
                onPageChange
            ))
        )
        // This is added after the group items, so the footer renders last, and it still renders
        // when groups is empty. GridEmptyKeyLambda sets its span.
        gridScope.item(
            span = GridEmptyKeyLambda,
            content = composableLambdaInstance(-927140567, true, GridFooterContent(presetState)),
        )
    }
}
