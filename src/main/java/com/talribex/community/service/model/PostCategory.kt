/*
 * Post category values whose Gson names and raw strings are identical, each with a display string
 * resource.
 */
package com.talribex.community.service.model

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class PostCategory(val raw: String) {
    @SerializedName("ALL")
    ALL("ALL"),
    @SerializedName("ORIGINAL")
    ORIGINAL("ORIGINAL"),
    @SerializedName("AI_CREATION")
    AI_CREATION("AI_CREATION");

    @get:StringRes
    val stringResId: Int
        get() {
            // The when is exhaustive, so a new constant will not compile until it gets a string
            // resource here.
            return when (this) {
                ALL -> R.string.domo_common_all
                ORIGINAL -> R.string.domo_original_dynamic
                AI_CREATION -> R.string.domo_ai_creation
            }
        }
}
