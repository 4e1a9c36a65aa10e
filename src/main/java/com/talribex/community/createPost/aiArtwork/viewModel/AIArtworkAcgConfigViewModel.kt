/*
 * Holds the settings for an AI artwork generation request and derives its coin cost. The settings
 * live in the inherited `mutableArtworkState` as one `AIArtworkAcgConfig` value. Every setter
 * replaces that value with a `copy`, so nothing happens until `onAcgOutLoaded` has created the
 * first config. The server's `PostAIArtworkAcgOutV2` drives pixel size lookups, resolution checks
 * and pricing. Setters for fields that `totalCost` reads also call `updateCost`. Prompt changes
 * re-run `updateTags`, which hides model tags whose pattern already matches the prompt. The
 * listener and delegate overrides only forward to the setters.
 */
package com.talribex.community.createPost.aiArtwork.viewModel

import android.util.Log
import android.util.Size
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.image.upload.LocalImage
import com.talribex.community.CommunityPreferences
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.dialog.ArtworkParamListener
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkEditorDelegate
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseEditorActivity
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkControlType
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkPostTag
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.AIOpenPosePresetData
import com.talribex.community.service.model.PostAIArtworkAcgOutV2
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import java.util.UUID

class AIArtworkAcgConfigViewModel : AIArtworkBaseViewModel(), AIArtworkEditorDelegate, ArtworkParamListener {
    companion object {
        const val TAG = "AIArtworkAcgVM"
    }

    /**
     * Assigned by `applyOpenPoseResult` from the editor result, before the pose image is stored as
     * the reference image; nothing in this class clears it.
     */
    var openPosePreset: AIOpenPosePresetData? = null
    /**
     * Null until `onAcgOutLoaded`. While it is null, size lookups yield a null `selectedSize`,
     * `applyPreset` skips the resolution and `totalCost` returns null.
     */
    private var mutableAcgOut = MutableLiveData<PostAIArtworkAcgOutV2?>(null)
    val acgOut: LiveData<PostAIArtworkAcgOutV2?>
        get() = mutableAcgOut

    /**
     * `applyPreset` writes here, separately from the `seed` field inside the config, which only
     * `setSeed` changes.
     */
    val seed = MutableLiveData<Long?>(null)
    /**
     * Model tags already found in the prompt. They are left out of `displayTags`, and the set is
     * only reset when the prompt becomes empty.
     */
    private var selectedTags = mutableSetOf<AIArtworkPostTag>()
    /**
     * When false, `isDefault` ignores the resolution and `applyDefaults` keeps the current
     * resolution.
     */
    var useDefaults = true

    /**
     * Each nullable preset field is skipped when null, keeping the current value. Percent fields
     * are scaled to fractions, so a `similarityPercent` of 75 becomes 0.75.
     */
    fun applyPreset(preset: AIArtworkPreset) {
        Log.d(TAG, "apply preset: $preset")
        preset.postVisibility?.let { setVisibility(it) }
        seed.value = preset.seed
        applyWatermark(!preset.disableWatermark)
        setOrientation(preset.orientation)
        preset.similarityPercent?.let { similarity ->
            updateImageStrength(similarity / 100f)
        }
        // The main image and the optional draw-area image become a single `ReferenceImage`.
        preset.image?.let { image ->
            val assetMain = image.let { EditorImageAsset(it, null) }
            val cntMax = preset.drawAreaImage?.let { EditorImageAsset(it, null) }
            setReferenceImages(ReferenceImage(assetMain, cntMax))
        }
        // The preset resolution is applied only if the loaded config lists it.
        acgOut.value?.resolutions?.let { rsList ->
            rsList.firstOrNull { it.resolution == preset.resolution }?.let {
                setResolution(it.resolution)
            }
        }
        // The sampler is matched by its raw value, and an unknown value falls back to `EULER`.
        preset.sampler?.let { sampler ->
            setSampler(AIArtworkSampler.values().firstOrNull { it.raw == sampler.raw } ?: AIArtworkSampler.EULER)
        }
        preset.cfgScalePercent?.let { cfg ->
            setCfgScale(cfg / 100f)
        }
        preset.steps?.let { steps ->
            setSteps(steps)
        }
        preset.etaAncestralPercent?.let { eta ->
            setEtaAncestral(eta / 100f)
        }
        preset.batchCount?.let { count ->
            updateBatchCount(count)
        }
        preset.negPrompt?.let { neg ->
            setNegativePrompt(neg)
        }
        // The caret goes to the end of the title: a 12-character title gives selection 12..12.
        // This also re-runs `updateTags`.
        setPromptState(
            TextFieldValue(
                preset.title,
                selection = TextRange(preset.title.length)
            )
        )
        preset.style?.let { style ->
            setSourceType(style)
        }
        // This runs after the image block, so a control net's image replaces the one from
        // `preset.image`. Its `weightPercent` also overrides the strength set from
        // `similarityPercent`. Control types other than POSE and COLOR_FILLING leave `controlType`
        // as it was.
        preset.controlNet?.let { cnt ->
            when (cnt.controlType) {
                AIArtworkControlType.POSE -> {
                    setControlType(AIControlType.POSE)
                }

                AIArtworkControlType.COLOR_FILLING -> {
                    setControlType(AIControlType.COLOR_FILLING)
                }

                else -> {}
            }
            val remoteAsset = cnt.image.let { EditorImageAsset(it, null) }
            setReferenceImages(ReferenceImage(remoteAsset, null), cnt.disablePreprocessor)
            updateImageStrength(cnt.weightPercent / 100f)
        }
    }

    /**
     * Prepends the formatted tag text and shifts the selection by the inserted length so the caret
     * stays on the same characters. With inserted length 5, selection 3..3 becomes 8..8. Without a
     * prompt state, only the text is set.
     */
    fun insertAiTag(tag: AIArtworkPostTag) {
        val currentPrompt = promptData.value
        val insertText = DimoCommunity.shared.context.getString(R.string.domo_add_ai_tag_text, tag.word)
        val insertLength = insertText.length
        val newText = insertText + (currentPrompt?.text ?: "")
        if (currentPrompt != null) {
            setPromptState(
                TextFieldValue(
                    newText,
                    selection = TextRange(
                        currentPrompt.selection.min + insertLength,
                        currentPrompt.selection.max + insertLength
                    )
                )
            )
        } else {
            setPromptText(newText)
        }
    }

    /**
     * True when there is no state. The resolution is compared only when `useDefaults` is set and
     * the model defines one; orientation is compared only when the model defines one. Floats are
     * truncated to percents, so a `cfgScale` of 7.5 compares as 750.
     */
    val isDefault: Boolean
        get() = mutableArtworkState.value?.let { currentParams ->
            val defaults = currentParams.selectedModel.defaults
            if (
                (!useDefaults || defaults.resolution == null || currentParams.resolution == defaults.resolution) &&
                (defaults.orientation == null || currentParams.orientation == defaults.orientation)
            ) {
                currentParams.sampler == defaults.sampler &&
                        (currentParams.cfgScale * 100f).toInt() == defaults.cfgScalePercent &&
                        currentParams.steps == defaults.steps &&
                        (currentParams.etaAncestral * 100f).toInt() == defaults.etaAncestralPercent
            } else {
                false
            }
        } ?: true

    /**
     * Does nothing without a state. The model's default orientation applies only when there is no
     * reference image. `selectedSize` is recomputed from the final resolution and orientation, and
     * is null if the config is not loaded.
     */
    fun applyDefaults() {
        val currentParams = mutableArtworkState.value
        val curModel = currentParams?.selectedModel ?: return
        val defaults = curModel.defaults
        val curRes = currentParams.resolution
        val curResolution = if (useDefaults) defaults.resolution else null
        val curOrientation = currentParams.orientation
        val orientation = if (currentParams.referenceImage == null) {
            defaults.orientation ?: curOrientation
        } else {
            curOrientation
        }
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            resolution = curResolution ?: curRes,
            orientation = orientation,
            sampler = defaults.sampler,
            cfgScale = defaults.cfgScalePercent / 100f,
            steps = defaults.steps,
            etaAncestral = defaults.etaAncestralPercent / 100f,
            selectedSize = acgOut.value?.size(curResolution ?: curRes, orientation)
        )
        updateCost()
    }

    /**
     * No range check on the count. The cost is recomputed because `totalCost` repeats the
     * per-batch price once per batch.
     */
    fun updateBatchCount(newValue: Int) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            batchCount = newValue,
        )
        updateCost()
    }

    /**
     * No `updateCost` here because `totalCost` never reads `cfgScale`; the same holds for eta,
     * negative prompt, seed and style.
     */
    fun setCfgScale(value: Float) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            cfgScale = value,
        )
    }

    fun setControlType(type: AIControlType?) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            controlType = type,
        )
        updateCost()
    }

    fun setEtaAncestral(value: Float) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            etaAncestral = value,
        )
    }

    /**
     * Does not apply the new model's defaults; `applyDefaults` does that. The tags are rebuilt
     * from the new model's tag list.
     */
    fun setModel(model: AIArtworkModelData) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            selectedModel = model,
        )
        updateCost()
        updateTags()
    }

    fun setNegativePrompt(value: String) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            negPrompt = value,
        )
    }

    /**
     * Wraps the returned URI as a `LocalImage` with a random id. The flag is passed to
     * `setReferenceImages` in the same position where `applyPreset` passes `disablePreprocessor`.
     */
    fun applyOpenPoseResult(data: AIOpenPoseEditorActivity.Result, loadToControlNetImg: Boolean) {
        setOrientation(data.orientation)
        val assetMain = data.let { LocalImage(UUID.randomUUID().toString(), it.imageUri) }.let {
            openPosePreset = data.data
            EditorImageAsset(null, it)
        }
        setReferenceImages(ReferenceImage(assetMain, null), loadToControlNetImg)
    }

    /**
     * The size is looked up only when a state with a resolution exists; otherwise `selectedSize`
     * becomes null.
     */
    fun setOrientation(newOrientation: AIArtworkOrientation) {
        val currentState = mutableArtworkState.value
        val curRes = currentState?.resolution
        var size: Size? = null
        if (currentState != null && curRes != null) {
            size = acgOut.value?.size(curRes, newOrientation)
        }
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            orientation = newOrientation,
            selectedSize = size
        )
    }

    /**
     * Builds the initial config only on the first call. Later calls replace the server config but
     * keep the user's settings. Defaults: the model's resolution or NORMAL, PORTRAIT, IMG2IMG, one
     * batch, PUBLIC and watermark on. The unnamed arguments follow the constructor's parameter
     * order.
     */
    fun onAcgOutLoaded(acgOut: PostAIArtworkAcgOutV2) {
        mutableAcgOut.value = acgOut
        if (mutableArtworkState.value == null) {
            val defaultResolution = acgOut.defaultModel.defaults.resolution ?: AIArtworkResolution.NORMAL
            val defaultOrientation = AIArtworkOrientation.PORTRAIT
            mutableArtworkState.value = AIArtworkAcgConfig(
                resolution = defaultResolution,
                orientation = defaultOrientation,
                null,
                null,
                null,
                selectedSize = acgOut.size(defaultResolution, defaultOrientation),
                sampler = acgOut.defaultModel.defaults.sampler,
                postVisibility = PostVisibility.PUBLIC,
                watermark = true,
                cfgScale = acgOut.defaultModel.defaults.cfgScalePercent / 100f,
                steps = acgOut.defaultModel.defaults.steps,
                etaAncestral = acgOut.defaultModel.defaults.etaAncestralPercent / 100f,
                batchCount = 1,
                seed = null,
                negPrompt = null,
                style = null,
                displayTags = acgOut.defaultModel.tags,
                selectedModel = acgOut.defaultModel,
                controlType = AIControlType.IMG2IMG,
                false,
                AIArtworkChannel.FAST,
                acgOut.freeDomoCoins,
                acgOut.freeDomoCoinsTimeUnit,
                acgOut.remainingAdTimes,
            )
        }
        // Runs even when the state already existed, so the reference-image cost and tags follow
        // the new server data.
        onStateChanged()
        updateTags()
    }

    /**
     * A no-op when the state is null, because `copy` is called on null.
     */
    fun setResolution(newResolution: AIArtworkResolution) {
        val currentState = mutableArtworkState.value
        val curOrientation = currentState?.orientation
        var size: Size? = null
        if (currentState != null) {
            if (curOrientation != null) {
                size = acgOut.value?.size(newResolution, curOrientation)
            }
        }
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            resolution = newResolution,
            selectedSize = size
        )
        updateCost()
    }

    fun setSeed(seedV: Long?) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            seed = seedV,
        )
    }

    /**
     * Clamps only the upper end, to `ValidationLimits.countRange.last`; lower values pass
     * unchanged.
     */
    fun setSteps(steps: Int) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            steps = minOf(steps, ValidationLimits.countRange.last)
        )
        updateCost()
    }

    fun setSourceType(style: AIArtworkPreset.Style?) {
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            style = style
        )
    }

    fun applyWatermark(enabled: Boolean) {
        // The stored preference holds the inverse, watermark disabled.
        CommunityPreferences.isAiArtworkWatermarkDisabled = !enabled
        mutableArtworkState.value = mutableArtworkState.value?.copy(
            watermark = enabled
        )
    }

    /**
     * An empty prompt clears `selectedTags`, so every model tag can be displayed again.
     */
    override fun setPromptState(value: TextFieldValue) {
        super.setPromptState(value)
        if (value.text.isEmpty()) {
            selectedTags = mutableSetOf()
        }
        updateTags()
    }

    override fun setPromptText(value: String) {
        super.setPromptText(value)
        if (value.isEmpty()) {
            selectedTags = mutableSetOf()
        }
        updateTags()
    }

    override fun setWatermark(watermark: Boolean) {
        applyWatermark(watermark)
    }

    override fun setPrompt(value: TextFieldValue) {
        setPromptState(value)
    }

    override fun setBatchCount(batchCount: Int) {
        updateBatchCount(batchCount)
    }

    override fun setImageStrength(value: Float) {
        updateImageStrength(value)
    }

    /**
     * The dialog's start slider drives CFG scale and its end slider drives eta ancestral.
     */
    override fun onSliderStartChanged(value: Float) {
        setCfgScale(value)
    }

    override fun onSliderEndChanged(value: Float) {
        setEtaAncestral(value)
    }

    /**
     * The dialog's tag choice becomes the whole negative prompt.
     */
    override fun onTagSelected(value: String) {
        setNegativePrompt(value)
    }

    override fun onCountChanged(value: Int) {
        setSteps(value)
    }

    /**
     * Visits each tag of the selected model not already in `selectedTags`. `Regex.matches` needs
     * the whole prompt to match. A match moves the tag into `selectedTags`; a missing pattern
     * counts as unmatched and leaves the tag displayed. Tags already selected are never displayed
     * again.
     */
    private fun updateTags() {
        val availableTags = mutableSetOf<AIArtworkPostTag>()
        mutableArtworkState.value?.selectedModel?.tags?.forEach { tag ->
            if (tag !in selectedTags) {
                val text = promptData.value?.text ?: ""
                val isUsed = tag.regex(DimoCommunity.shared.context)?.matches(text) ?: false
                if (isUsed) {
                    availableTags.remove(tag)
                    selectedTags.add(tag)
                } else {
                    availableTags.add(tag)
                }
            }
        }
        mutableArtworkState.value = mutableArtworkState.value?.copy(displayTags = availableTags.toList())
    }

    /**
     * Returns the first price entry whose resolution equals the current one and whose range
     * contains `steps`. With one entry of 1..20 costing 2, a value of 25 gives null.
     */
    private fun findStepsDomoCoinsCost(steps: Int): Int? {
        val currentState = artworkState ?: return null
        currentState.selectedModel.stepsPrices.forEach { price ->
            if (price.resolution == currentState.resolution && price.range.contains(steps)) {
                return price.domoCoinsCost
            }
        }
        return null
    }

    /**
     * VIP users pass null; others pass the selected model's reference-image cost to
     * `setCustomSeed`.
     */
    override fun onStateChanged() {
        val serverCost = if (UserCenter.instance.user?.isVip == true) {
            null
        } else {
            artworkState?.selectedModel?.referenceImageDomoCoinsCost
        }
        setCustomSeed(serverCost)
    }

    /**
     * Null when there is no state, no server config, or the current resolution is not listed
     * there.
     */
    override val totalCost: Int? get() {
        val currentState = artworkState ?: return null
        val acgOutData = acgOut.value ?: return null
        // This lookup only gates the result; the matched entry is not used.
        acgOutData.resolutions
            ?.firstOrNull { it.resolution == currentState.resolution }
            ?: return null
        // Every iteration computes the same amount, so the total is the per-batch cost times
        // `batchCount`. Example: step price 2, sampler multiplier 3, a non-VIP IMG2IMG surcharge
        // of 5 and two batches give (2×3+5)×2 = 22.
        var baseCost = 0
        val steps = currentState.steps
        val batchCount = currentState.batchCount
        val sampler = currentState.sampler
        // Each batch pays the step price, scaled by the sampler multiplier, plus the control surcharge for non-VIP users.
        repeat(batchCount) {
            // A missing step price counts as 0, but the control surcharge is still added.
            var cost = findStepsDomoCoinsCost(steps) ?: 0
            val samplerMulti = currentState.selectedModel.samplerPricesMulti[sampler]
            // A missing multiplier, or one of zero or below, leaves the cost unscaled.
            if (samplerMulti != null && samplerMulti > 0) {
                cost *= samplerMulti
            }
            val isVip = UserCenter.instance.user?.isVip ?: false
            if (!isVip && currentState.referenceImage != null) {
                when (currentState.controlType) {
                    AIControlType.IMG2IMG -> {
                        cost += currentState.selectedModel.referenceImageDomoCoinsCost
                    }

                    AIControlType.POSE -> {
                        cost += currentState.selectedModel.controlPoseDomoCoinsCost
                    }

                    AIControlType.COLOR_FILLING -> {
                        cost += currentState.selectedModel.controlColorFillingDomoCoinsCost
                    }

                    else -> {}
                }
            }
            baseCost += cost
        }
        return baseCost
    }
}
