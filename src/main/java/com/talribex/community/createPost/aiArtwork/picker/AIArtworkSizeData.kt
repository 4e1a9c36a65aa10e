/*
 * Holds one chosen artwork size: resolution and orientation are always set, while width, height
 * and txt2ImageTag may be null.
 */
package com.talribex.community.createPost.aiArtwork.picker

import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution

data class AIArtworkSizeData(
    val resolution: AIArtworkResolution,
    val orientation: AIArtworkOrientation,
    val width: Int?,
    val height: Int?,
    val txt2ImageTag: String?
)
