/*
 * Names the moderation states a post can be in. Each constant maps from the JSON string held in
 * raw, and resolves to a localized label through stringResId.
 */
package com.talribex.community.service.model

import android.content.Context
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class ModProcessStatus(val raw: String) {
    @SerializedName("UNPROCESSED")
    UNPROCESSED("UNPROCESSED"),

    @SerializedName("REMOVED")
    REMOVED("REMOVED"),

    @SerializedName("APPROVED")
    APPROVED("APPROVED");

    @get:StringRes
    val stringResId: Int
        get() = when (this) {
            UNPROCESSED -> R.string.domo_unprocessed
            REMOVED -> R.string.domo_removed
            APPROVED -> R.string.domo_passed
        }

    fun localizedName(context: Context): String = context.getString(stringResId)
}
