/*
 * Describes a named group of artwork models with an optional image, a favorite flag and its
 * sub-models. Gson parses it, and it is passed around as a Parcelable.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AIArtworkModelGroup(
    val id: Int,
    @SerializedName("image_url")
    val imageUrl: Uri?,
    val name: String,
    val description: String,
    val favorite: Boolean,
    @SerializedName("sub_models")
    val subModels: List<AIArtworkModelData>
): Parcelable {
    companion object {
        /**
         * Sample group that holds exactly one sub-model, the sample AIArtworkModelData.
         */
        val PREVIEW = AIArtworkModelGroup(
            id = 0,
            imageUrl = null,
            name = "name",
            description = "description",
            favorite = false,
            subModels = listOf(
                AIArtworkModelData.PREVIEW
            )
        )
    }
}
