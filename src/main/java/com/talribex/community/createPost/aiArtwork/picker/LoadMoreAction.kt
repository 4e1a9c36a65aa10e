/*
 * A no-argument function object that calls onLoadMore only when more presets may still be loaded.
 */
package com.talribex.community.createPost.aiArtwork.picker

import com.talribex.community.service.model.AIArtworkModelGroup

class LoadMoreAction(
    private val groups: List<AIArtworkModelGroup>,
    private val presetState: PresetLoadState,
    private val onLoadMore: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Does nothing when there are no groups yet or the preset state is NO_MORE_DATA.
        if (groups.isNotEmpty() && presetState != PresetLoadState.NO_MORE_DATA) {
            onLoadMore()
        }
    }
}
