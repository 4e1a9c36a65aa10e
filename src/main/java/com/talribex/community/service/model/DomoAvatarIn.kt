/*
 * Gson payload holding a string-to-string color style map under color_styles and a list of
 * component ids under component_ids.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class DomoAvatarIn(
    @SerializedName("color_styles")
    val colorStyles: Map<String, String>,
    @SerializedName("component_ids")
    val componentIds: List<String>
)
