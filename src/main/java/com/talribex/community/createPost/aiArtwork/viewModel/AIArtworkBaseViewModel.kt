/*
 * Holds one post's AI artwork settings in a single LiveData config, which stays null until a
 * subclass fills it, along with the prompt text and a cost figure. Each setter copies the current
 * config with one field changed, so while the config is null the setter leaves it null. Setters
 * that can change the price then call updateCost, which pushes the subclass's totalCost into
 * costLiveData. The reference image and image strength setters call onStateChanged instead. Calls
 * from the prompt listener are forwarded to the matching setters.
 */
package com.talribex.community.createPost.aiArtwork.viewModel

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.PostVisibility

abstract class AIArtworkBaseViewModel: ViewModel(), ArtworkPromptListener {
    /**
     * Outside code can only read this value; subclasses write it through mutableArtworkState.
     */
    private val artworkStateData = MutableLiveData<AIArtworkAcgConfig?>(null)

    protected val costData = MutableLiveData<Int?>(null)
    val costLiveData: LiveData<Int?> = costData

    val promptData = MutableLiveData(TextFieldValue())

    open fun setPromptState(value: TextFieldValue) {
        promptData.value = value
    }

    open fun setPromptText(value: String) {
        // When promptData already has a value, only its text changes and the current selection is
        // kept. Otherwise a new value holding just the text is made.
        promptData.value = promptData.value?.copy(text = value) ?: TextFieldValue(text = value)
    }

    protected fun updateCost() {
        // Observers receive whatever totalCost returns, including null.
        costData.value = totalCost
    }

    override fun setPrompt(value: TextFieldValue) = setPromptState(value)

    override fun setImageStrength(strength: Float) = updateImageStrength(strength)

    val artworkState
        get() = artworkStateData.value

    val artworkStateLiveData: LiveData<AIArtworkAcgConfig?>
        get() = artworkStateData

    protected val mutableArtworkState
        get() = artworkStateData

    fun setModelType(modelType: AIArtworkChannel) {
        artworkStateData.value = artworkStateData.value?.copy(channel = modelType)
        updateCost()
    }

    fun setVisibility(value: PostVisibility) {
        artworkStateData.value = artworkStateData.value?.copy(postVisibility = value)
    }

    fun setReferenceImages(referenceImage: ReferenceImage?, disablePreprocessor: Boolean = false) {
        artworkStateData.value = artworkStateData.value?.copy(
            referenceImage = referenceImage,
            disablePreprocessor = disablePreprocessor)

        onStateChanged()
    }

    fun setCustomSeed(value: Int?) {
        artworkStateData.value = artworkStateData.value?.copy(referenceImageDomoCoinsPrice = value)
        updateCost()
    }

    fun setSampler(value: AIArtworkSampler) {
        artworkStateData.value = artworkStateData.value?.copy(sampler = value)
        updateCost()
    }

    fun updateImageStrength(strength: Float) {
        artworkStateData.value = artworkStateData.value?.copy(
            similarity = strength)
        onStateChanged()
    }

    /**
     * Read by updateCost. A null value means no cost can be shown.
     */
    abstract val totalCost: Int?

    /**
     * Called after the reference image, the image strength or the whole artwork state has changed.
     */
    abstract fun onStateChanged()
}
