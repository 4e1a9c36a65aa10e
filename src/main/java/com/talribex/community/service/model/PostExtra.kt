/*
 * Wraps a post's optional AI artwork settings, read from the "ai_artwork" field.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostExtra(
    @SerializedName("ai_artwork")
    val aiArtwork: AIArtworkExtra?,
) : Parcelable
