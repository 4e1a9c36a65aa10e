/*
 * Carries a control image URI with its control type and orientation. @Parcelize lets it travel in
 * a Bundle or Intent.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.os.Parcelable
import com.talribex.community.service.model.AIArtworkOrientation
import kotlinx.parcelize.Parcelize

@Parcelize
data class AIBuildControlDetailData(
    val imageUri: String,
    val controlType: AIControlType,
    val orientation: AIArtworkOrientation
) : Parcelable
