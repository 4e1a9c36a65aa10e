/*
 * Lists the three output resolutions, each serialized by Gson under its own name, with a ranking
 * number and a display-string resource.
 */
package com.talribex.community.service.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class AIArtworkResolution(val raw: String) {
    @SerializedName("NORMAL")
    NORMAL("NORMAL"),

    @SerializedName("HD")
    HD("HD"),

    @SerializedName("ULTRA_HD")
    ULTRA_HD("ULTRA_HD");

    /**
     * Orders NORMAL below HD below ULTRA_HD as 1, 2 and 3.
     */
    val sizeNum: Int
        get() = when (this) {
            NORMAL -> 1
            HD -> 2
            ULTRA_HD -> 3
        }

    val stringId: Int
        get() = when (this) {
            NORMAL -> R.string.domo_standard
            HD -> R.string.domo_hd
            ULTRA_HD -> R.string.domo_ultra_hd
        }

    /**
     * Resolves stringId through the given Context, so the text follows the app's current
     * resources.
     */
    fun name(context: Context): String {
        return context.getString(stringId)
    }
}
