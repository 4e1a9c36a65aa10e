/*
 * Holds the editing state for one kind of AI artwork request and keeps it consistent with the
 * options passed to setArtworkOptions. setArtworkOptions must run first: it stores a copy of the
 * options and builds a fresh config with defaults. Every setter copies that config, so before it
 * exists the setters leave the state null. applyPreset replays a saved preset through the same
 * setters, and the editor and parameter-dialog callbacks route to them too. Changing the model,
 * resolution, steps or batch count calls updateCost, and totalCost derives the price from the
 * chosen resolution's entry in the options.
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
import com.talribex.community.createPost.aiArtwork.dialog.ArtworkParamListener
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkEditorDelegate
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostVisibility

class AIArtworkCosConfigViewModel: AIArtworkBaseViewModel(), AIArtworkEditorDelegate,
    ArtworkParamListener {

    companion object {
        const val TAG = "AIArtworkCosVM"
    }

    /**
     * Resolution lookups, sizes and costs all read these options, and each of them yields null
     * while it is empty.
     */
    private var mutableArtworkOptions = MutableLiveData<PostAIArtworkAvaOut?>(null)
    val artworkOptions: LiveData<PostAIArtworkAvaOut?>
        get() = mutableArtworkOptions

    /**
     * applyPreset writes this field, which is separate from the seed inside the artwork state that
     * setSeed changes.
     */
    val seed = MutableLiveData<Long?>(null)

    /**
     * This does nothing here, though setArtworkOptions still calls it after it replaces the state.
     */
    override fun onStateChanged() = Unit

    fun applyPreset(preset: AIArtworkPreset) {
        Log.d(TAG, "apply preset: $preset")
        // A preset without a visibility keeps the current one.
        preset.postVisibility?.let { setVisibility(it) }
        seed.value = preset.seed
        // The preset stores the opposite flag, so it is negated here; this call also writes the
        // watermark preference.
        applyWatermark(!preset.disableWatermark)
        // Orientation is set before resolution, so the later setResolution call computes
        // selectedSize from the preset's orientation.
        setOrientation(preset.orientation)
        preset.similarityPercent?.let {
            // For example, 65 percent becomes an image strength of 0.65.
            updateImageStrength(it / 100f)
        }

        preset.image?.let {
            setReferenceImages(
                ReferenceImage(
                    image = EditorImageAsset(it, null),
                    drawAreaImage = preset.drawAreaImage?.let { u -> EditorImageAsset(u, null) },
                )
            )
        }
        // The resolution is applied only when the loaded options list it; otherwise the current
        // resolution and size stay as they are.
        artworkOptions.value?.resolutions?.firstOrNull { it.resolution == preset.resolution }
            ?.let { res ->
                setResolution(res.resolution)
            }


        preset.sampler?.let {
            setSampler(it)
        }
        // 1200 percent becomes a cfgScale of 12.0.
        preset.cfgScalePercent?.let {
            setCfgScale(it / 100f)
        }
        preset.steps?.let {
            setSteps(it)
        }
        preset.etaAncestralPercent?.let {
            setEtaAncestral(it / 100f)
        }
        // updateBatchCount recomputes the cost.
        preset.batchCount?.let {
            updateBatchCount(it)
        }

        preset.negPrompt?.let {
            setNegativePrompt(it)
        }

        // Puts the caret at the end of the prompt.
        setPromptState(
            TextFieldValue(
                text = preset.title,
                selection = TextRange(preset.title.length)
            )
        )

        preset.style?.let {
            setImageSource(it)
        }
    }

    fun setSeed(seed: Long?) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(seed = seed)
    }

    fun setNegativePrompt(text: String) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(negPrompt = text)
    }

    fun setImageSource(style: AIArtworkPreset.Style?) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(style = style)
    }
    fun setModel(model: AIArtworkModelData) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(selectedModel = model)
        updateCost()
    }

    fun setResolution(resolution: AIArtworkResolution) {
        val config = mutableArtworkState.value

        // The size needs both a resolution and an orientation, so a state without an orientation
        // gets a null selectedSize.
        val selectedSize = if (config != null && config.orientation != null) {
            artworkOptions.value?.size(resolution, config.orientation)
        } else {
            null
        }

        mutableArtworkState.value = config?.copy(
            resolution = resolution, selectedSize = selectedSize
        )
        updateCost()
    }

    fun setOrientation(orientation: AIArtworkOrientation) {
        val config = mutableArtworkState.value

        val selectedSize = if (config != null && config.resolution != null) {
            artworkOptions.value?.size(config.resolution, orientation)
        } else {
            null
        }

        // totalCost reads only the resolution and batch count, and this setter does not call
        // updateCost.
        mutableArtworkState.value = config?.copy(
            orientation = orientation, selectedSize = selectedSize
        )
    }

    fun setSteps(count: Int) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(steps = count)
        updateCost()
    }

    fun setEtaAncestral(scale: Float) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(etaAncestral = scale)
    }

    fun setCfgScale(value: Float) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(cfgScale = value)
    }

    fun updateBatchCount(value: Int) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(batchCount = value)
        updateCost()
    }

    fun applyWatermark(watermark: Boolean) {
        // The preference is written before the state copy, so it changes even when no state exists
        // yet.
        CommunityPreferences.isAiArtworkWatermarkDisabled = !watermark
        mutableArtworkState.value = mutableArtworkState.value?.copy(watermark = watermark)
    }

    fun setArtworkOptions(options: PostAIArtworkAvaOut) {
        mutableArtworkOptions.value = options.copy()

        // This falls back to NORMAL when the options list no resolutions, and selectedSize is then
        // looked up for NORMAL with LANDSCAPE.
        val defaultRes = options.resolutions.firstOrNull()?.resolution ?: AIArtworkResolution.NORMAL
        val defaultOrientation = AIArtworkOrientation.LANDSCAPE
        val defaultSampler = AIArtworkSampler.EULER_A
        val defaultVisibility = PostVisibility.PUBLIC

        // This replaces any earlier state outright, so edits made before this call are dropped;
        // the free-coin and ad fields are copied from the options.
        mutableArtworkState.value = AIArtworkAcgConfig(
            resolution = defaultRes,
            orientation = defaultOrientation,
            0.45F,
            null,
            null,
            selectedSize = options.size(defaultRes, defaultOrientation),
            sampler = defaultSampler,
            postVisibility = defaultVisibility,
            watermark = true,
            cfgScale = 12.0f,
            steps = 28,
            etaAncestral = 0.54F,
            batchCount = 1,
            seed = null,
            negPrompt = null,
            style = null,
            displayTags = emptyList(),
            selectedModel = options.defaultModel,
            controlType = AIControlType.IMG2IMG,
            disablePreprocessor = false,
            channel = AIArtworkChannel.FAST,
            freeDomoCoins = options.freeDomoCoins,
            freeDomoCoinsTimeUnit = options.freeDomoCoinsTimeUnit,
            remainingAdTimes = options.remainingAdTimes
        )
        onStateChanged()
        updateCost()
    }

    private fun getResolutionCost():Int? {
        // The result is null when there is no state, no options, or no entry for the current
        // resolution.
        val currentState = artworkState ?: return null
        val currentOptions = artworkOptions.value ?: return null
        currentOptions.resolutions.firstOrNull { it.resolution == currentState.resolution }?.let {
            return it.domoCoinsCost
        } ?: return null
    }

    /**
     * Stored as batchCount.
     */
    override fun setBatchCount(batchCount: Int) {
        updateBatchCount(batchCount)
    }

    // Cost of the selected resolution multiplied by the batch count.
    override val totalCost: Int? get() {
        val currentState = artworkState ?: return null
        val currentOptions = artworkOptions.value ?: return null

        // A resolution missing from the options makes the total null rather than 0.
        val resolutionCost =
            currentOptions.resolutions.firstOrNull { it.resolution == currentState.resolution }
                ?: return null

        var totalCost = 0
        // The per-image cost is added once per batch. For example, a batch count of 3 at 10 coins
        // gives 30, and a zero or negative count gives 0.
        repeat(currentState.batchCount) {
            totalCost += getResolutionCost() ?: 0
        }

        return totalCost
    }


    override fun setPrompt(state: TextFieldValue) {
        setPromptState(state)
    }

    /**
     * True turns the watermark on and records it as not disabled in preferences.
     */
    override fun setWatermark(watermark: Boolean) {
        applyWatermark(watermark)
    }

    override fun setImageStrength(strength: Float) {
        updateImageStrength(strength)
    }

    /**
     * The dialog's start slider drives the cfg scale, while its end slider drives eta ancestral.
     */
    override fun onSliderStartChanged(value: Float) {
        setCfgScale(value)
    }

    override fun onSliderEndChanged(value: Float) {
        setEtaAncestral(value)
    }

    /**
     * A selected tag replaces the whole negative prompt instead of being appended to it.
     */
    override fun onTagSelected(value: String) {
        setNegativePrompt(value)
    }

    /**
     * The dialog's count sets the step count, which also refreshes the cost.
     */
    override fun onCountChanged(value: Int) {
        setSteps(value)
    }
}
