/*
 * Concrete editor view model in which resetState stores the given options in avaOut and builds the
 * default config. The preset, batch, model and watermark setters change the config only after that
 * call. The cost is the coin price of one image at the chosen resolution, taken from avaOut,
 * multiplied by batchCount. Every watermark change also writes a shared preference.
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
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkEditorDelegate
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostVisibility

class AIArtworkViewModel : AIArtworkBaseViewModel(), AIArtworkEditorDelegate {
    /**
     * Written only by resetState. It supplies the per-resolution prices that findResolutionCost
     * looks up.
     */
    private var avaOutData = MutableLiveData<PostAIArtworkAvaOut?>(null)

    val avaOut: LiveData<PostAIArtworkAvaOut?>
        get() = avaOutData

    override fun setWatermark(watermark: Boolean) {
        applyPreference(watermark)
    }

    override fun setBatchCount(batchCount: Int) {
        updateBatchCount(batchCount)
    }

    /**
     * totalCost depends only on batchCount, the resolution and avaOut, so image and strength
     * changes need no price update here.
     */
    override fun onStateChanged() { }

    fun applyPreset(preset: AIArtworkPreset) {
        // Preset fields that are null keep their current values. The watermark is always applied
        // as the negation of disableWatermark, and the prompt is always replaced by the title.
        Log.d("AIArtworkCosVM", "apply preset: $preset")
        preset.postVisibility?.let {
            setVisibility(it)
        }
        applyPreference(!preset.disableWatermark)
        preset.image?.let {
            // The draw area image is used only when the preset also has a main image.
            setReferenceImages(ReferenceImage(
                EditorImageAsset(it, null),
                preset.drawAreaImage?.let { EditorImageAsset(it, null) }
            ))
        }
        preset.sampler?.let { setSampler(it) }
        preset.batchCount?.let { updateBatchCount(it) }
        // The cursor goes after the title: "cat" puts it at 3.
        setPromptState(TextFieldValue(text = preset.title, selection = TextRange(preset.title.length)))
    }

    fun updateBatchCount(batchCount: Int) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(batchCount = batchCount)
        updateCost()
    }

    fun updateModel(model: AIArtworkModelData) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            selectedModel = model
            )
        updateCost()
    }

    fun resetState(value: PostAIArtworkAvaOut) {
        avaOutData.value = value.copy()

        val resolution = AIArtworkResolution.HD
        val orientation = AIArtworkOrientation.LANDSCAPE
        // Defaults are HD landscape, one image, the Euler a sampler, public visibility and the
        // watermark on. The model and the free coin and ad counts come from value, and the four
        // unnamed nulls are passed by position.
        mutableArtworkState.value = AIArtworkAcgConfig(
            resolution = resolution,
            orientation = orientation,
            null,
            null,
            null,
            null,
            sampler = AIArtworkSampler.EULER_A,
            postVisibility = PostVisibility.PUBLIC,
            watermark = true,
            cfgScale = 12.0f,
            steps = 28,
            etaAncestral = 0.54f,
            batchCount = 1,
            seed = null,
            negPrompt = null,
            style = null,
            displayTags = listOf(),
            selectedModel = value.defaultModel,
            controlType = AIControlType.IMG2IMG,
            disablePreprocessor = false,
            channel = AIArtworkChannel.FAST,
            freeDomoCoins = value.freeDomoCoins,
            freeDomoCoinsTimeUnit = value.freeDomoCoinsTimeUnit,
            remainingAdTimes = value.remainingAdTimes,
        )
        onStateChanged()
        // Runs after the new config and avaOut are both set, so the cost is computed from the
        // fresh prices.
        updateCost()
    }

    fun applyPreference(watermark: Boolean) {
        // The preference stores the inverse: watermark true means the watermark is on and is saved
        // as not disabled.
        CommunityPreferences.isAiArtworkWatermarkDisabled = !watermark
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            watermark = watermark
        )
    }

    override val totalCost: Int?
        get() {
            // With a config but no avaOut or no price for the resolution, each image counts as 0,
            // so the result is 0 and not null.
            val c = artworkState ?: return null

            var cost = 0
            // For example, batchCount 3 at a price of 10 coins gives 30, and batchCount 0 gives 0.
            for (i in 0 until c.batchCount) {
                cost += findResolutionCost() ?: 0
            }
            return cost
        }

    /**
     * Coin cost of one image at the selected resolution, as listed in [avaOut].
     */
    private fun findResolutionCost(): Int? {
        val s = artworkState ?: return null
        val value = avaOut.value ?: return null
        // The first entry with a matching resolution wins. The result is null when no entry lists
        // the selected resolution.
        return value.resolutions.firstOrNull { it.resolution == s.resolution }?.domoCoinsCost
    }
}
