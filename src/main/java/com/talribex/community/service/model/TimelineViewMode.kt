/*
 * Lists the two timeline display modes. Each mode carries its raw string and an icon; Gson reads
 * and writes the annotated names, which match raw.
 */
package com.talribex.community.service.model

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class TimelineViewMode(val raw: String) {
    @SerializedName("NORMAL") NORMAL("NORMAL"),
    @SerializedName("IMAGE_GALLERY") IMAGE_GALLERY("IMAGE_GALLERY"),
    ;

    @get:DrawableRes
    val iconResId: Int
        get() = when (this) {
            NORMAL -> R.drawable.domo_posts_display_timeline_type
            IMAGE_GALLERY -> R.drawable.domo_posts_display_media_type
        }
}
