/*
 * Holds the editing state for an AI artwork editor: the offer data in avaOut, an on/off flag, and
 * the shared artwork config from the base class. setAvaOut must come first, because it builds the
 * config that the batch, model and watermark updates copy; before that, those updates leave the
 * state null. Presets and UI callbacks call the delegate setters, and edits that change the price
 * call updateCost.
 */
package com.talribex.community.createPost.aiArtwork.viewModel

import android.util.Log
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talribex.community.CommunityPreferences
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkFocusDelegate
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostVisibility

class AIArtworkCosViewModel : AIArtworkBaseViewModel(), AIArtworkFocusDelegate {
    private var _avaOut = MutableLiveData<PostAIArtworkAvaOut?>(null)
    private var _enabled = MutableLiveData(false)
    val avaOut: LiveData<PostAIArtworkAvaOut?> get() = _avaOut
    val enabled: LiveData<Boolean> get() = _enabled

    /**
     * Unit price: the domoCoinsCost of the avaOut resolution entry that matches the state's
     * resolution. It is null if the state, the avaOut or a matching entry is absent.
     */
    private val currentCost: Int? get() {
        val state = artworkState ?: return null
        return (avaOut.value ?: return null).resolutions.find {
            it.resolution == state.resolution
        }?.domoCoinsCost
    }

    override fun onStateChanged() {

    }

    /**
     * Applies only the preset fields that are non-null. The watermark and prompt are always
     * applied, and the glasses flag drives setVisible.
     */
    fun applyPreset(preset: AIArtworkPreset) {
        Log.d("AIArtworkCosVM", "apply preset: $preset")

        preset.postVisibility?.let { setVisibility(it) }
        setWatermark(!preset.disableWatermark)
        preset.image?.let {
            setReferenceImages(
                ReferenceImage(
                    EditorImageAsset(it, null),
                    preset.drawAreaImage?.let { asset -> EditorImageAsset(asset, null) }
                )
            )
        }
        preset.sampler?.let { setSampler(it) }
        preset.batchCount?.let { updateBatchCount(it) }
        preset.glasses?.let { setVisible(it) }
        // Places the cursor at the end of the title; for example, "cat" gives TextRange(3).
        setPromptState(TextFieldValue(preset.title, TextRange(preset.title.length)))
    }

    /**
     * The delegate's visibility hook writes the enabled flag.
     */
    override fun setVisible(visible: Boolean) {
        _enabled.value = visible
    }

    fun updateBatchCount(batchCount: Int) {
        // When the state is still null, copy is skipped and the batch count is dropped.
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            batchCount = batchCount
        )
        updateCost()
    }

    fun setModel(model: AIArtworkModelData) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            selectedModel = model
        )
        updateCost()
    }

    /**
     * Resets the whole config to fixed defaults plus the offer's default model, free coins and ad
     * count. Any preset applied before this call is overwritten.
     */
    fun setAvaOut(value: PostAIArtworkAvaOut) {
        _avaOut.value = value.copy()
        mutableArtworkState.value = AIArtworkAcgConfig(
            AIArtworkResolution.HD,
            AIArtworkOrientation.LANDSCAPE,
            null,
            null,
            null,
            null,
            AIArtworkSampler.EULER_A,
            PostVisibility.PUBLIC,
            true,
            12.0f,
            28,
            0.54f,
            1,
            null,
            null,
            null,
            listOf(),
            value.defaultModel,
            AIControlType.IMG2IMG,
            false,
            AIArtworkChannel.FAST,
            value.freeDomoCoins,
            value.freeDomoCoinsTimeUnit,
            value.remainingAdTimes
        )
        onStateChanged()
        updateCost()
    }

    /**
     * Unit price times batchCount, built by repeated addition: 2 batches at 15 gives 30. An
     * unknown price counts as 0, so only a missing state gives null.
     */
    override val totalCost: Int? get() {
        val state = artworkState ?: return null
        var totalCost = 0
        for (i in 0 until state.batchCount) {
            totalCost += currentCost ?: 0
        }
        return totalCost
    }

    override fun setWatermark(watermark: Boolean) {
        // The preference keeps the inverse flag and is updated even if the state below stays null.
        CommunityPreferences.aiArtworkWatermarkDisabled = !watermark
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            watermark = watermark
        )
    }

    /**
     * UI callbacks forwarding to the delegate setters.
     */
    fun onEnabledChanged(enabled: Boolean) {
        setVisible(enabled)
    }

    fun onWatermarkChanged(enabled: Boolean) {
        setWatermark(enabled)
    }

    override fun setBatchCount(batchCount: Int) {
        updateBatchCount(batchCount)
    }
}
