/*
 * Sorts models into favorites or popular, with Gson matching each constant by its name, and links
 * each category to a string resource shown in the interface.
 */
package com.talribex.community.service.model

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class AIArtworkModelCategory(val raw: String) {
    @SerializedName("FAVORITES")
    FAVORITES("FAVORITES"),
    @SerializedName("POPULAR")
    POPULAR("POPULAR");
    @get:StringRes
    val stringId: Int
        get() = when(this) {
            FAVORITES -> R.string.ai_artwork_model_category_favorites
            POPULAR -> R.string.ai_artwork_model_category_popular
        }
}
