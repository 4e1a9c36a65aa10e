/*
 * Handles a model-load result: stores non-null data in the fragment's view model, then applies the
 * fragment's preset even when data is null.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import com.talribex.community.service.model.AIArtworkModelData

internal class ModelLoadedConsumer(private val fragment: AIArtworkCommandFragment) : (AIArtworkModelData?) -> Unit {
    override fun invoke(data: AIArtworkModelData?) {
        if (data != null) {
            fragment.viewModel.setModel(data)
        }
        fragment.applyPreset()
    }
}
