/*
 * Keeps the editable generation settings for the animator screen and works out their coin cost.
 * loadAva stores a copy of the server options and builds the first AIArtworkAcgConfig. Until
 * loadAva runs, the state is null, and every setter that copies through the safe call leaves it
 * null. Setters that change the price (resolution, model, steps, batch count) call updateCost
 * after writing. The delegate and dialog listener overrides pass on to the same setters, and
 * applyPreset replays a saved preset through them.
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
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkAnimatorDelegate
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIAnimateIntensity
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostVisibility

class AIArtworkAnimatorConfigViewModel : AIArtworkBaseViewModel(), AIArtworkAnimatorDelegate,
    ArtworkParamListener {

    companion object {
        const val TAG = "AIArtworkCosVM"
    }

    /**
     * Options from the last loadAva. While this is null, size lookups return null and both cost
     * getters return null.
     */
    private var ava = MutableLiveData<PostAIArtworkAvaOut?>(null)

    /**
     * This seed is separate from the seed field of artworkState: applyPreset writes here, while
     * setSeed writes the state.
     */
    private val seed = MutableLiveData<Long?>(null)
    /**
     * Starts at MEDIUM, the same value setAnimateIntensityIndex falls back to.
     */
    private var animateIntensity = MutableLiveData<AIAnimateIntensity?>(AIAnimateIntensity.MEDIUM)

    /**
     * Finds the options entry whose resolution matches the current state and returns its price. It
     * returns null when the state, the options or a matching entry is missing.
     */
    private fun getResolutionCost(): Int? {
        val state = artworkState ?: return null
        val ava = getAvaLive().value ?: return null
        return ava.resolutions.find { it.resolution == state.resolution }?.domoCoinsCost
    }

    /**
     * loadAva calls this after building a fresh state. Here it does nothing.
     */
    override fun onStateChanged() {
    }

    /**
     * Percent fields are divided by 100; for example, similarityPercent 45 becomes 0.45.
     * setOrientation runs before setResolution, so selectedSize is first worked out with the old
     * resolution and then replaced.
     */
    fun applyPreset(preset: AIArtworkPreset) {
        Log.d(TAG, "apply preset: $preset")
        if (preset.postVisibility != null) {
            setVisibility(preset.postVisibility)
        }
        // Only the separate seed LiveData changes here; the state's seed keeps its value.
        seed.value = preset.seed
        applyWatermark(!preset.disableWatermark)
        setOrientation(preset.orientation)
        if (preset.similarityPercent != null) {
            updateImageStrength(preset.similarityPercent / 100f)
        }
        if (preset.image != null) {
            setReferenceImages(
                ReferenceImage(
                    image = EditorImageAsset(preset.image, null),
                    drawAreaImage = preset.drawAreaImage?.let { EditorImageAsset(it, null) }
                )
            )
        }
        // A preset resolution is applied only if the loaded options list it; otherwise the current
        // resolution stays.
        getAvaLive().value?.resolutions?.find { it.resolution == preset.resolution }?.let {
            setResolution(it.resolution)
        }
        if (preset.sampler != null) {
            setSampler(preset.sampler)
        }
        if (preset.cfgScalePercent != null) {
            setCfgScale(preset.cfgScalePercent / 100f)
        }
        if (preset.steps != null) {
            // The preset's steps go through setBatchSize, which writes the steps field and
            // recalculates the cost.
            setBatchSize(preset.steps)
        }
        if (preset.etaAncestralPercent != null) {
            setNoiseLevel(preset.etaAncestralPercent / 100f)
        }
        if (preset.batchCount != null) {
            updateBatchCount(preset.batchCount)
        }
        // negPrompt is routed through the String overload of setPrompt, which writes the negative
        // prompt.
        if (preset.negPrompt != null) {
            setPrompt(preset.negPrompt)
        }
        // The title becomes the prompt with the cursor after its last character; the title "cat"
        // gives selection 3.
        setPromptState(
            TextFieldValue(
                text = preset.title,
                selection = TextRange(preset.title.length)
            )
        )
        if (preset.style != null) {
            setSourceImage(preset.style)
        }
        // With no intensity in the preset, the current value is kept.
        if (preset.animateIntensity != null) {
            animateIntensity.value = preset.animateIntensity
        }
    }

    fun getAnimateIntensityLive(): LiveData<AIAnimateIntensity?> {
        return animateIntensity
    }

    /**
     * Hands out the mutable LiveData, so callers can write the seed directly.
     */
    fun getSeed(): MutableLiveData<Long?> {
        return seed
    }

    fun getAvaLive(): LiveData<PostAIArtworkAvaOut?> {
        return ava
    }

    fun setAnimateIntensity(animateIntensity: AIAnimateIntensity) {
        this.animateIntensity.value = animateIntensity
    }

    fun updateBatchCount(batchCount: Int) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(batchCount = batchCount)
        updateCost()
    }

    fun setCfgScale(cfgScale: Float) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(cfgScale = cfgScale)
    }

    fun setNoiseLevel(etaAncestral: Float) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(etaAncestral = etaAncestral)
    }

    fun setModel(model: AIArtworkModelData) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(selectedModel = model)
        updateCost()
    }

    fun setPrompt(prompt: String) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(negPrompt = prompt)
    }

    /**
     * selectedSize is worked out again from the current resolution and the new orientation. It
     * becomes null when the state, its resolution or the options are missing.
     */
    fun setOrientation(orientation: AIArtworkOrientation) {
        val config = mutableArtworkState.value
        val res = config?.resolution
        val size = if (config == null || res == null) {
            null
        } else {
            ava.value?.size(res, orientation)
        }

        mutableArtworkState.value = config?.copy(
            orientation = orientation, selectedSize = size
        )
    }

    /**
     * Replaces the whole state, so earlier edits are lost. The default resolution is the first one
     * listed, or NORMAL when the list is empty. The free-coin and ad fields are copied from the
     * options.
     */
    fun loadAva(ava: PostAIArtworkAvaOut) {
        this.ava.value = ava.copy()
        val defaultRes = ava.resolutions.firstOrNull()?.resolution ?: AIArtworkResolution.NORMAL
        mutableArtworkState.value = AIArtworkAcgConfig(
            resolution = defaultRes,
            orientation = AIArtworkOrientation.LANDSCAPE,
            0.45f,
            null,
            null,
            selectedSize = ava.size(
                defaultRes, AIArtworkOrientation.LANDSCAPE
            ),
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
            displayTags = emptyList(),
            selectedModel = ava.defaultModel,
            controlType = AIControlType.IMG2IMG,
            disablePreprocessor = false,
            channel = AIArtworkChannel.FAST,
            freeDomoCoins = ava.freeDomoCoins,
            freeDomoCoinsTimeUnit = ava.freeDomoCoinsTimeUnit,
            remainingAdTimes = ava.remainingAdTimes
        )
        // onStateChanged and updateCost run only after the new state is in place, so both see the
        // fresh config.
        onStateChanged()
        updateCost()
    }

    /**
     * This mirrors setOrientation: the size is rebuilt from the new resolution and the current
     * orientation, and the cost is then recalculated.
     */
    fun setResolution(resolution: AIArtworkResolution) {
        val config = mutableArtworkState.value
        val orientation = config?.orientation
        val size = if (config == null || orientation == null) {
            null
        } else {
            ava.value?.size(resolution, orientation)
        }
        mutableArtworkState.value = config?.copy(
            resolution = resolution, selectedSize = size
        )
        updateCost()
    }

    fun setSeed(seed: Long?) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(seed = seed)
    }

    /**
     * Despite the name, this writes the steps field.
     */
    fun setBatchSize(steps: Int) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(steps = steps)
        updateCost()
    }

    fun setSourceImage(style: AIArtworkPreset.Style?) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(style = style)
    }

    fun applyWatermark(watermark: Boolean) {
        // The preference stores the inverse of watermark. It is saved even when the state is still
        // null.
        CommunityPreferences.isAiArtworkWatermarkDisabled = !watermark
        mutableArtworkState.value = mutableArtworkState.value?.copy(watermark = watermark)
    }

    override fun setWatermark(watermark: Boolean) {
        applyWatermark(watermark)
    }

    override fun setPrompt(prompt: TextFieldValue) {
        setPromptState(prompt)
    }

    /**
     * A selected tag goes to the String overload, so it replaces the negative prompt.
     */
    override fun onTagSelected(tag: String) {
        setPrompt(tag)
    }

    override fun setBatchCount(batchCount: Int) {
        updateBatchCount(batchCount)
    }

    /**
     * The start handle sets cfgScale, and the end handle sets the noise level (etaAncestral).
     */
    override fun onSliderStartChanged(value: Float) {
        setCfgScale(value)
    }

    override fun onSliderEndChanged(value: Float) {
        setNoiseLevel(value)
    }

    // Cost of the selected resolution, summed once per item of the batch.
    override val totalCost: Int? get() {
        val state = artworkState ?: return null
        val ava = getAvaLive().value ?: return null
        // Returns null, not 0, when the current resolution is not in the options.
        ava.resolutions.find { it.resolution == state.resolution } ?: return null
        var total = 0
        // With a price of 10 and batchCount 3, the total is 30. A batchCount of 0 or below skips
        // the loop and gives 0.
        for (i in 0 until state.batchCount) {
            total += getResolutionCost() ?: 0
        }
        return total
    }

    /**
     * The count from the dialog is stored as steps.
     */
    override fun onCountChanged(count: Int) {
        setBatchSize(count)
    }

    override fun setImageStrength(imageStrength: Float) {
        updateImageStrength(imageStrength)
    }

    /**
     * Any index outside the enum, such as -1, falls back to MEDIUM.
     */
    override fun setAnimateIntensityIndex(index: Int) {
        setAnimateIntensity(
            AIAnimateIntensity.values().getOrNull(index)
                ?: AIAnimateIntensity.MEDIUM
        )
    }


}
