/*
 * Declares the settings that every AI artwork configuration exposes, so callers can read them
 * without knowing the concrete type; AIArtworkAcgConfig overrides all seven.
 */
package com.talribex.community.createPost.aiArtwork

import android.util.Size
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.PostVisibility

interface AIArtworkConfig {
    val similarity: Float?
    val postVisibility: PostVisibility
    val referenceImageDomoCoinsPrice: Int?
    val referenceImage: ReferenceImage?
    val selectedSize: Size?
    val orientation: AIArtworkOrientation
    val resolution: AIArtworkResolution
}
