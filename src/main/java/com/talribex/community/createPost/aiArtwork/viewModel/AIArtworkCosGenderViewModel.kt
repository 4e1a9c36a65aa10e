/*
 * Holds the editing state for an AI artwork editor: the offer data in avaOut, a gender choice, an
 * on/off flag, and the shared artwork config from the base class. setAvaOut must run first,
 * because it builds the config that the batch, model and watermark updates copy from. Presets, UI
 * callbacks and delegate calls all lead into the same setters. Edits that change the price call
 * updateCost afterwards.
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
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkHairstylistDelegate
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.HairstylistGender
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostVisibility

class AIArtworkCosGenderViewModel : AIArtworkBaseViewModel(), AIArtworkHairstylistDelegate {
    /**
     * Holds the copy stored by setAvaOut, which also supplies the per-resolution prices that
     * currentCost reads.
     */
    private var _avaOut = MutableLiveData<PostAIArtworkAvaOut?>(null)
    private var _gender = MutableLiveData(HairstylistGender.FEMALE)
    private var _enabled = MutableLiveData(false)
    val avaOut: LiveData<PostAIArtworkAvaOut?> get() = _avaOut
    val gender: LiveData<HairstylistGender> get() = _gender
    val enabled: LiveData<Boolean> get() = _enabled

    /**
     * Price of one image, taken as the domoCoinsCost of the avaOut entry whose resolution matches
     * the state's resolution. It is null when there is no state, no avaOut or no matching entry.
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
     * Copies the optional preset fields onto the editor, and a null field keeps the current value.
     * Watermark and prompt are always set, and the preset's glasses flag feeds setEnabled.
     */
    fun applyPreset(preset: AIArtworkPreset) {
        Log.d("AIArtworkCosVM", "apply preset: $preset")

        preset.postVisibility?.let { setVisibility(it) }
        applyWatermark(!preset.disableWatermark)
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
        preset.glasses?.let { setEnabled(it) }
        preset.gender?.let { setGender(it) }
        // Puts the cursor after the last character of the title, so a 5-character title gets
        // TextRange(5).
        setPromptState(TextFieldValue(preset.title, TextRange(preset.title.length)))
    }

    override fun setGender(gender: HairstylistGender) {
        _gender.value = gender
    }

    override fun setEnabled(enabled: Boolean) {
        _enabled.value = enabled
    }

    fun updateBatchCount(batchCount: Int) {
        // While the state is still null, the safe call yields null and the new batch count is
        // lost.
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
     * Replaces any earlier config with fixed defaults plus the offer's default model, free coins
     * and remaining ad count. Presets must therefore be applied after this call to survive.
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
     * Adds the unit price once per batch, so a batchCount of 3 at a price of 10 gives 30. A
     * missing price counts as 0, which means the result is null only when there is no state; a
     * batchCount of 0 gives 0.
     */
    override val totalCost: Int? get() {
        val state = artworkState ?: return null
        var totalCost = 0
        for (i in 0 until state.batchCount) {
            totalCost += currentCost ?: 0
        }
        return totalCost
    }

    fun applyWatermark(watermark: Boolean) {
        // The inverted flag is saved to preferences even when the state is null and the copy below
        // is dropped.
        CommunityPreferences.aiArtworkWatermarkDisabled = !watermark
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            watermark = watermark
        )
    }

    /**
     * UI callback that goes through the delegate setter, so both paths update the same LiveData.
     */
    fun onEnabledChanged(enabled: Boolean) {
        setEnabled(enabled)
    }

    override fun setWatermark(watermark: Boolean) {
        applyWatermark(watermark)
    }

    override fun setBatchCount(batchCount: Int) {
        updateBatchCount(batchCount)
    }

    fun onGenderChanged(genderType: HairstylistGender) {
        setGender(genderType)
    }
}
