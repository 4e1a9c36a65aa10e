/*
 * Holds the full settings of one ACG-style AI artwork request: the shared fields of
 * AIArtworkConfig plus sampler, prompt, model, control, channel and coin/ad quota values. Being a
 * data class, it gets value equality and copy() for producing changed settings.
 */
package com.talribex.community.createPost.aiArtwork

import android.util.Size
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkPostTag
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.FreeDomoCoinsTimeUnit
import com.talribex.community.service.model.PostVisibility

data class AIArtworkAcgConfig(
    override val resolution: AIArtworkResolution,
    override val orientation: AIArtworkOrientation,
    override val similarity: Float?,
    override val referenceImage: ReferenceImage?,
    override val referenceImageDomoCoinsPrice: Int?,
    override val selectedSize: Size?,
    val sampler: AIArtworkSampler,
    override val postVisibility: PostVisibility,
    val watermark: Boolean,
    val cfgScale: Float,
    val steps: Int,
    val etaAncestral: Float,
    val batchCount: Int,
    val seed: Long?,
    val negPrompt: String?,
    val style: AIArtworkPreset.Style?,
    val displayTags: List<AIArtworkPostTag>,
    val selectedModel: AIArtworkModelData,
    val controlType: AIControlType?,
    val disablePreprocessor: Boolean,
    val channel: AIArtworkChannel,
    val freeDomoCoins: Int,
    val freeDomoCoinsTimeUnit: FreeDomoCoinsTimeUnit,
    val remainingAdTimes: Int?,
) : AIArtworkConfig {
    /**
     * Returns true when a reference image is present or negPrompt holds at least one character;
     * for example, a null image with negPrompt "" gives false, while "x" gives true.
     */
    fun hasInputImageOrPrompt(): Boolean {
        return referenceImage != null || !negPrompt.isNullOrEmpty()
    }
}
